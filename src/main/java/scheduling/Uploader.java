/*
 * Empty type held by TransportRuntime and supplied by EventBuilder.get.
 */
package scheduling;

public class Uploader {
}
