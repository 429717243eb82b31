package com.my.target;

import android.view.View;
import com.my.target.common.menu.MenuAction;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class g_2 {
    public void a(MenuAction action, View view) {
    }

    /** Hears of a menu item. */
    public interface a_2 {
        void a(int position, View view);
    }
}
