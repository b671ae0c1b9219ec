// Stands in for the one-element list builder of the language the code was compiled from.
package compat;

import java.util.Collections;
import java.util.List;

public final class KeyFactory {
    public static List create(Object element) {
        return Collections.singletonList(element);
    }
}
