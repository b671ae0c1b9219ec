// Stands in for the app engine's activity binding.
package binding;

public interface ActivityContext {
}
