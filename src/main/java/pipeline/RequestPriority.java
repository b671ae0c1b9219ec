/*
 * Request priority with a single constant, taken by RequestControl.submit.
 */
package pipeline;

public enum RequestPriority {
    DEFAULT
}
