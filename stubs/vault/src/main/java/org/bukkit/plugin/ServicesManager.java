// Stand-in for Bukkit's services manager: holds one registered service and its provider.
package org.bukkit.plugin;

import java.util.Collection;
import java.util.Map;

public final class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations;

    public <T> ServicesManager(Class<T> service, T provider) {
        this.registrations = Map.of(service, new RegisteredServiceProvider<>(provider));
    }

    public Collection<Class<?>> getKnownServices() {
        return registrations.keySet();
    }

    /** @return the registration for this service, or {@code null} if none is registered. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) registrations.get(service);
    }
}
