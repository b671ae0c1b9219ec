/*
 * Provider that returns the same given instance on every get, used to inject fixed objects.
 */
package inject;

import support.Provider;

public class DependencyProvider implements Provider {
    private final Object instance;

    public DependencyProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
