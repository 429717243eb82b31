package app.menu;

import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;

/**
 * A screen with an add menu that hides while its list scrolls down.
 */
public interface MenuHost {
    HideableFABMenu getMenuView();
}
