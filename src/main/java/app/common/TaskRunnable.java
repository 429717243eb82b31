package app.common;

import app.schedule.list.EmptyStateObserver;
import app.schedule.list.ScheduleFragment;
import app.ui.CommonUtils;

/**
 * Posted by the day list when it has no event (kind 14): if the list is still empty, the empty
 * view replaces it.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public TaskRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14:
                EmptyStateObserver observer = (EmptyStateObserver) target;
                if (observer.emptyShown) {
                    ScheduleFragment fragment = observer.fragment;
                    CommonUtils.hideView(fragment.recyclerView);
                    fragment.emptyView.setVisibility(android.view.View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
