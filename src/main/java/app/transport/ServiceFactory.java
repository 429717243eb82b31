/*
 * Injection provider whose kind picks both its input providers and the object it builds. The
 * constructor picks the inputs: kind 1 uses the store name and version providers, and any other
 * kind uses the two clock providers. Each get() reads its providers again and returns a new
 * object.
 */
package app.transport;

import android.content.Context;

import app.clock.Clock;
import app.clock.ClockModule;
import app.core.ContextProvider;
import app.inject.Marker;
import app.store.StoreModule;
import app.store.StoreOpenHelper;

public final class ServiceFactory implements Marker {
	public final int kind;
	public final Marker contextProvider;
	public final Marker firstProvider;
	public final Marker secondProvider;

	public ServiceFactory(ContextProvider contextProvider, int kind) {
		this.kind = kind;
		// Only kind 1 selects the store providers; every other value, including 0, falls to the
		// clock providers.
		switch (kind) {
			case 1:
				firstProvider = StoreModule.nameProvider;
				secondProvider = StoreModule.versionProvider;
				this.contextProvider = contextProvider;
				return;
			default:
				firstProvider = ClockModule.primaryProvider;
				secondProvider = ClockModule.secondaryProvider;
				this.contextProvider = contextProvider;
				return;
		}
	}

	@Override
	public final Object get() {
		// Kind 0 builds the backend configuration; any other kind builds the store helper.
		switch (kind) {
			case 0:
				// Nothing is cached, so each call constructs a separate BackendConfig.
				return new BackendConfig((Context) contextProvider.get(), (Clock) firstProvider.get(), (Clock) secondProvider.get());
			default:
				// The second provider must yield an Integer, which is unboxed here.
				return new StoreOpenHelper((Context) contextProvider.get(), (String) firstProvider.get(), ((Integer) secondProvider.get()).intValue());
		}
	}
}
