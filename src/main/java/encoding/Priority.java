/*
 * Upload priorities, which are stored and hashed by ordinal, so the order of the constants
 * matters.
 */
package encoding;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
