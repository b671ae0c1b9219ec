// Stands in for the device activity service's API options.
package api;

public final class ApiOptions {
    public static final ApiOptions NO_OPTIONS = new ApiOptions();
}
