/*
 * Wraps a numeric selector and two untyped arguments in one Runnable, so many different deferred
 * calls can be handed to anything that accepts a Runnable. When run() executes, it switches on
 * type, casts target and payload to the types that branch expects, and makes a single call. A few
 * branches carry their own logic: a provide-once handoff, adding a provider to a set, applying
 * thread settings before running a nested Runnable, and completing a pending task from a Callable.
 */
package app.ads3;

import app.banner.Initializer;
import app.components.DeferredProvider;
import app.components.ProviderSet;
import app.executors.PendingTask;
import app.executors.ThreadConfig;
import app.providers.Completable;
import app.providers.EventSink;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.google.android.material.internal.t_2;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.A4_2;
import com.inmobi.media.B6_2;
import com.inmobi.media.G0_2;
import com.inmobi.media.Gb;
import com.inmobi.media.H1_2;
import com.inmobi.media.Kb;
import com.inmobi.media.N0_2;
import com.inmobi.media.N1;
import com.inmobi.media.S9;
import com.inmobi.media.V6_2;
import com.inmobi.media.W7_2;
import com.inmobi.media.X0_2;
import com.inmobi.media.X5_2;
import com.inmobi.media.Y1_2;
import com.inmobi.media.b2;
import com.inmobi.media.h1_2;
import com.inmobi.media.i1_2;
import com.inmobi.media.i5_2;
import com.inmobi.media.j7_2;
import com.inmobi.media.ja;
import com.inmobi.media.k0_2;
import com.inmobi.media.k3_2;
import com.inmobi.media.k7_2;
import com.inmobi.media.k_2;
import com.inmobi.media.kc;
import com.inmobi.media.ma;
import com.inmobi.media.o0_2;
import com.inmobi.media.qb;
import com.inmobi.media.t5_2;
import com.inmobi.media.w0_2;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs one of several deferred actions; {@code type} selects the action and how
 * {@code target} and {@code payload} are interpreted.
 */
public final class DispatchTask implements Runnable {
	/**
	 * Selects the branch in run(). Values 0 to 28 each have their own case, and any other value
	 * falls to the default branch.
	 */
	public final int type;
	/**
	 * Each branch casts this value to the type it expects, so a mismatched pairing fails with
	 * ClassCastException when run() executes, not at construction.
	 */
	public final Object target;
	public final Object payload;

	public DispatchTask(int type, Object target, Object payload) {
		this.type = type;
		this.target = target;
		this.payload = payload;
	}

	public final void run() {
		switch (type) {
			case 0:
				InMobiBanner.a((InMobiBanner) target, (Initializer) payload);
				return;
			case 1:
				DeferredProvider provider = (DeferredProvider) target;
				Completable completable = (Completable) payload;
				// This check runs before the lock is taken. A second call, made after delegate was
				// replaced, throws here instead of reaching a sink that has already been set to
				// null.
				if (provider.delegate != DeferredProvider.EMPTY_PROVIDER) {
					throw new IllegalStateException("provide() can be called only once.");
				}
				EventSink observableEmitter;
				// Clearing the sink and installing the delegate under the provider's lock makes
				// both changes visible together. The old sink is then called outside the lock, so
				// its callback never runs while the provider is held.
				synchronized (provider) {
					observableEmitter = provider.sink;
					provider.sink = null;
					provider.delegate = completable;
				}
				observableEmitter.accept(completable);
				return;
			case 2:
				ProviderSet subscriber = (ProviderSet) target;
				Completable t = (Completable) payload;
				// Under the set's lock, a set whose values list is still null only records the
				// provider. Once values exists, the provider is resolved at once with get() and
				// its value is stored instead.
				synchronized (subscriber) {
					if (subscriber.values == null) {
						subscriber.providers.add(t);
					} else {
						subscriber.values.add(t.get());
					}
				}
				return;
			case 3:
				ThreadConfig config = (ThreadConfig) target;
				// Priority and StrictMode policy apply to the thread running this task, so they
				// are set before the Runnable in payload runs. A null policy leaves the thread's
				// current policy in place.
				android.os.Process.setThreadPriority(config.priority);
				StrictMode.ThreadPolicy policy = config.threadPolicy;
				if (policy != null)
					StrictMode.setThreadPolicy(policy);

				((Runnable) payload).run();
				return;
			case 4:
				Callable<Object> callable = (Callable<Object>) target;
				t_2 handler = (t_2) payload;
				// Both outcomes go to the PendingTask reached through the handler: the callable's
				// return value through setResult, or any thrown Exception through setException.
				try {
					Object result = callable.call();
					((PendingTask) handler.c).setResult(result);
				} catch (Exception e) {
					((PendingTask) handler.c).setException(e);
				}
				return;
			case 5:
				B6_2.a((H1_2) target, (B6_2) payload);
				return;
			case 6:
				G0_2.a((G0_2) target, (ApplicationExitInfo) payload);
				return;
			case 7:
				Gb.a((Gb) target, payload);
				return;
			case 8:
				Kb.a((Kb) target, (h1_2) payload);
				return;
			case 9:
				Kb.a((Kb) target, (qb) payload);
				return;
			case 10:
				Kb.a((Kb) target, (byte[]) payload);
				return;
			case 11:
				Kb.a((Kb) target, (AdMetaInfo) payload);
				return;
			case 12:
				Kb.a((Kb) target, (String) payload);
				return;
			case 13:
				N0_2.a((Context) target, (N0_2) payload);
				return;
			case 14:
				S9.a((S9) target, (String) payload);
				return;
			case 15:
				V6_2.a((V6_2) target, (kc) payload);
				return;
			case 16:
				X0_2.b((k_2) target, (String) payload);
				return;
			case 17:
				X5_2.a((X5_2) target, (Context) payload);
				return;
			case 18:
				Y1_2.a((N1) target, (A4_2) payload);
				return;
			case 19:
				b2.a((b2) target, (ViewGroup) payload);
				return;
			case 20:
				i1_2.a((i1_2) target, (RelativeLayout) payload);
				return;
			case 21:
				i5_2.a((i5_2) target, (k0_2) payload);
				return;
			case 22:
				ja.a((ja) target, (ma) payload);
				return;
			case 23:
				k3_2.b((WindowInsets) target, (Context) payload);
				return;
			case 24:
				k3_2.a((Map) target, (Context) payload);
				return;
			case 25:
				k3_2.a((Integer) target, (Context) payload);
				return;
			case 26:
				k7_2.a(target, (k7_2) payload);
				return;
			case 27:
				o0_2.a((j7_2) target, (w0_2) payload);
				return;
			case 28:
				t5_2.a((t5_2) target, (W7_2) payload);
				return;
			// Every type outside 0 to 28, negative values included, lands here.
			default:
				w0_2.a((Context) target, (w0_2) payload);
		}
	}
}
