package publish;

import rollouts.RolloutsSubscriber;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class SubscriberNotifier implements Runnable {
    public final RolloutsSubscriber subscriber;
    public final Object state;
    public final int kind;

    public SubscriberNotifier(RolloutsSubscriber subscriber, Object state, int kind) {
        this.subscriber = subscriber;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException();
    }
}
