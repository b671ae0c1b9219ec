/*
 * Schedules JobInfoSchedulerService through the system JobScheduler for one transport context,
 * requiring any network. The job's extras carry the backend, priority ordinal, attempt number and
 * Base64 extras.
 */
package scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;
import app.activityrecognition.TransportContext;
import eventstore.EventStore;
import java.util.Objects;
import mapping.PriorityMapping;

public class JobInfoScheduler {
    private final Context context;

    public JobInfoScheduler(Context context, EventStore eventStore, SchedulerConfig config) {
        this.context = context;
    }

    public void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
        int priority = PriorityMapping.toInt(transportContext.priority);
        // Null extras stay null in both the hash and the bundle, which keeps them distinct from
        // any encoded value.
        String extras = transportContext.extras == null ? null : Base64.encodeToString(transportContext.extras, Base64.DEFAULT);
        // Equal contexts give equal ids, so every event for one context lands on a single job.
        int jobId = Objects.hash(this.context.getPackageName(), transportContext.backendName, priority, extras);
        JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Unless forced, a pending job is kept along with its attempt number; a forced call
        // replaces it, as scheduling an existing id does.
        if (!force && jobScheduler.getPendingJob(jobId) != null) {
            return;
        }
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("backendName", transportContext.backendName);
        bundle.putInt("priority", priority);
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("extras", extras);
        ComponentName service = new ComponentName(this.context, JobInfoSchedulerService.class);
        jobScheduler.schedule(new JobInfo.Builder(jobId, service).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setExtras(bundle).build());
    }
}
