/*
 * The preference write is the hand-off: ActivityRecognitionManager listens to this same file and
 * key and forwards each new string to the event stream. The file name and key must therefore match
 * in both places.
 */
package com.pravera.flutter_activity_recognition.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import client.ActivityClient;
import java.util.Map;
import org.json.JSONObject;

/** Keeps each activity that the device detects as JSON under ACTIVITY_DATA in the result preferences. */
public class ActivityRecognitionIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast missing either extra is dropped, and the stored result stays as it was.
        if (!intent.hasExtra(ActivityClient.EXTRA_ACTIVITY_TYPE) || !intent.hasExtra(ActivityClient.EXTRA_CONFIDENCE)) {
            return;
        }
        String type = intent.getStringExtra(ActivityClient.EXTRA_ACTIVITY_TYPE);
        int confidence = intent.getIntExtra(ActivityClient.EXTRA_CONFIDENCE, 0);
        // Map.of rejects nulls, so a type extra that reads as null throws here and nothing is
        // stored.
        String data = new JSONObject(Map.of("type", type, "confidence", confidence)).toString();
        // commit writes synchronously, so the value is saved before onReceive returns.
        context.getSharedPreferences("com.pravera.flutter_activity_recognition.prefs.ACTIVITY_RECOGNITION_RESULT", Context.MODE_PRIVATE).edit().putString("ACTIVITY_DATA", data).commit();
    }
}
