/*
 * Creates transport backends by name on first request and caches them. A miss asks
 * BackendFactoryLoader for a factory. The backend is then built from a BackendContext holding the
 * config's context, its two clocks and the name, and stored in the map.
 */
package app.transport;

import android.content.Context;

import app.common.BackendFactoryLoader;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    public final BackendFactoryLoader factoryLoader;
    public final BackendConfig config;
    public final HashMap backends = new HashMap();

    public BackendRegistry(Context context, BackendConfig config) {
        factoryLoader = new BackendFactoryLoader(context);
        this.config = config;
    }

    /**
     * Synchronized so that concurrent first calls for the same name build only one backend.
     */
    public final synchronized VariableListener getBackend(String name) {
        if (backends.containsKey(name)) {
            return (VariableListener) backends.get(name);
        } else {
            CctBackendFactory factory = this.factoryLoader.loadFactory(name);
            // A missing factory caches nothing, so later calls try the load again.
            if (factory == null) return null;
            BackendContext context =
                    new BackendContext(this.config.context, this.config.primaryClock, this.config.secondaryClock, name);
            VariableListener backend = factory.create(context);
            this.backends.put(name, backend);
            return backend;
        }
    }
}
