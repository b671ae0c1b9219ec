/*
 * Maps a priority to its ordinal, from DEFAULT as 0 to HIGHEST as 2.
 */
package mapping;

import encoding.Priority;

public final class PriorityMapping {
    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
