// Stands in for the app engine's method-channel reply; keeps the reply for the engine to read.
package results;

import channels.ResultSink;

public class ResultSinkImpl implements ResultSink {
    public Object reply;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    public void success(Object result) {
        this.reply = result;
    }

    /**
     * Drops details, which the engine's reply sends with the error.
     */
    public void error(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    public void notImplemented() {
        this.notImplemented = true;
    }
}
