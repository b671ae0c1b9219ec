// Stands in for the dependency-injection provider interface.
package support;

public interface Provider {
    Object get();
}
