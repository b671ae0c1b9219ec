// Stands in for the one-entry map builder of the language the code was compiled from.
package collections;

import java.util.Collections;
import java.util.Map;
import tuples.CaptureOption;

public final class RequestOptions {
    public static Map of(CaptureOption option) {
        return Collections.singletonMap(option.first, option.second);
    }
}
