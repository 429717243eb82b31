/*
 * Exposes a navigation menu item's id and its title id as integers.
 */
package com.meldaro.mrpillster.navigation;

public interface INavigationMenu {
    int getItemId();
    int getTitleId();
}
