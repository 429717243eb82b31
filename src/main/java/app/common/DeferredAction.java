package app.common;

import app.events.ui.TimelineObserver;

/**
 * Merged runnable; kind selects the behaviour. Kind 10 shows the timeline's empty state once the
 * delay is over, unless events came back meanwhile.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                TimelineObserver observer = (TimelineObserver) target;
                observer.fragment.updateViews(false, !observer.adapter.areAllGroupsEmpty());
                break;
        }
    }
}
