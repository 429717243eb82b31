package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.history.HistoryFragment;
import app.scroll.listeners.RecipeTabsFragment;

import catalog.CatalogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.settings.SettingsFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The side menu's items as the user taps them on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity main;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean tap(int id) {
        boolean handled = main.navigationView.getMenu().performIdentifierAction(id, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private Fragment shown() {
        return main.getCurrentFragment();
    }

    @Test
    public void itemsOpenTheirScreensAndPages() {
        assertTrue(tap(R.id.drawerSchedules));
        assertTrue(shown() instanceof RecipeTabsFragment);
        tap(R.id.nav_history);
        assertTrue(shown() instanceof HistoryFragment);
        tap(R.id.nav_catalog);
        assertTrue(shown() instanceof CatalogFragment);
        tap(R.id.nav_settings);
        assertTrue(shown() instanceof SettingsFragment);
        tap(R.id.nav_handbook);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getString(R.string.url_handbook), web.getStringExtra("com.meldaro.mrpillster.web_link_format"));
        tap(R.id.nav_our_apps);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
        tap(R.id.navigation_main);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
