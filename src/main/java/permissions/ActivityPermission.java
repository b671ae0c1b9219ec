/*
 * Permission outcomes, whose names are stored and reported as strings.
 */
package permissions;

public enum ActivityPermission {
    GRANTED, DENIED, PERMANENTLY_DENIED
}
