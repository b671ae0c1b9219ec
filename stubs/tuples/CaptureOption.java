// Stands in for the pair type of the language the code was compiled from.
package tuples;

public final class CaptureOption {
    public final Object first;
    public final Object second;

    public CaptureOption(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
