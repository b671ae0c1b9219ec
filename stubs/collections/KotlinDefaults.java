// Stands in for the shared empty map of the language the code was compiled from.
package collections;

import java.util.Collections;
import java.util.Map;

public final class KotlinDefaults {
    public static final Map INSTANCE = Collections.emptyMap();
}
