// Stand-in for Bukkit's service registration: the provider registered for a service.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {

    private final T provider;

    RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
