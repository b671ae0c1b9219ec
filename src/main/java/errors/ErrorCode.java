/*
 * Error kinds with their messages; ResultListener sends the constant name as the code and
 * message() as the text.
 */
package errors;

public enum ErrorCode {
    ACTIVITY_NOT_ATTACHED("Cannot call method because Activity is not attached."),
    ACTIVITY_UPDATES_REQUEST_FAILED("Failed to request activity updates.");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String message() {
        return this.message;
    }
}
