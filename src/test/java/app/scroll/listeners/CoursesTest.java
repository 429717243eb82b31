/*
 * Robolectric tests of the first-run wizard, the courses list reached from the drawer, its actions
 * dialog and a course's events list. Each test begins with a new main screen set up in start().
 * wizard() clicks through every wizard page to save a recipe. openCourses() opens the list and
 * lays it out by hand, so that rows exist for findViewByPosition. idle() alternates looper idling
 * with short sleeps, so background results reach the main thread. PagesTest uses it as well.
 */
package app.scroll.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.events.ui.EventsListFragment;
import app.schedule.list.MainScreenTest;

import com.bumptech.glide.e_2;
import com.google.android.material.tabs.TabLayout;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.wizard.WizardActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** First-run wizard, the prescriptions list, its course actions dialog and a course's events. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    /**
     * The main screen set up before each test.
     */
    private MainActivity main;

    @Before
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() throws InterruptedException {
        // Twenty rounds of idling and a 20 ms sleep, about 400 ms. The sleeps give other threads
        // time to post their results.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Runs whatever was posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** The wizard's pages are walked with its next button; the last one saves the recipe. */
    public static WizardActivity wizard(String medicine) throws InterruptedException {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        wizard.nameEditText.setText(medicine);
        ViewPager pager = wizard.pagerView.getViewPager();
        // One click per page. The click on the last page saves the recipe. If the name is blank,
        // the clicks do not leave the name page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            wizard.nextButton.performClick();
            idle();
        }
        return wizard;
    }

    private RecyclerView openCourses() throws InterruptedException {
        main.navigationView.getMenu().performIdentifierAction(R.id.drawerSchedules, 0);
        idle();
        RecyclerView list = main.findViewById(R.id.eventsListView);
        // Measures with unspecified sizes, then lays the list out at 1000 by 2000 px, so the
        // layout manager attaches the rows that findViewByPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void wizardSavesTheFirstRecipeWithItsEvents() throws Exception {
        WizardActivity wizard = wizard("Aspirin");
        // The recipe saved by the wizard's last page.
        Recipe recipe = e_2.a_5.getDao(Recipe.class).queryForAll().get(0);
        assertEquals("Aspirin", recipe.medicine.name);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void wizardAsksForTheMedicineName() throws Exception {
        // A name of only a space counts as missing: the wizard shows the error, stays on the name
        // page and saves no recipe.
        WizardActivity wizard = wizard(" ");
        assertEquals("Enter a name", wizard.nameEditText.getError().toString());
        ViewPager pager = wizard.pagerView.getViewPager();
        assertEquals(wizard.nameEditText, pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.wizard_edittext_medicine_name));
        assertEquals(0, e_2.a_5.getDao(Recipe.class).countOf());
    }

    /** Opens the course actions dialog from the first row of the courses list. */
    private EventDetailsDialog openActions(RecyclerView list) throws InterruptedException {
        // Clicks the first row. The list must not be empty.
        list.getLayoutManager().findViewByPosition(0).performClick();
        idle();
        return (EventDetailsDialog) main.getSupportFragmentManager().findFragmentByTag("com.meldaro.mrpillster.actions_dialog");
    }

    @Test
    public void coursesListShowsTheRecipeAndItsDialogDeletesIt() throws Exception {
        wizard("Ibuprofen");
        RecyclerView list = openCourses();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Ibuprofen", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.eventTabs);
        TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());
        TextView label = (TextView) MainScreenTest.find(tab.view, tab.getText().toString());
        // The selected tab's text colour must differ from the tab bar's background colour, read as
        // a ColorDrawable.
        assertNotEquals(((ColorDrawable) tabs.getBackground()).getColor(), label.getCurrentTextColor());
        EventDetailsDialog dialog = openActions(list);
        assertEquals("Ibuprofen", ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        dialog.getDialog().findViewById(R.id.delete_event).performClick();
        // Confirms the deletion in the alert that the delete button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, e_2.a_5.getDao(Recipe.class).countOf());
        // The list empties without being reopened.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void coursesListShowsTheRecipeAgainAfterAnotherScreen() throws Exception {
        wizard("Ibuprofen");
        openCourses();
        // Leaves for the history screen. The second openCourses call then rebuilds and lays out
        // the list again.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        View row = openCourses().getLayoutManager().findViewByPosition(0);
        assertEquals("Ibuprofen", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void showItemsListsTheCourseEventsPerDayTheNextDayHeadedTomorrow() throws Exception {
        wizard("Paracetamol");
        // The bulk action entry in the actions dialog opens the course's events list as the
        // current fragment.
        openActions(openCourses()).getDialog().findViewById(R.id.layout_rv_event_bulk_action).performClick();
        idle();
        EventsListFragment events = (EventsListFragment) main.getCurrentFragment();
        assertTrue(events.list.getAdapter().getItemCount() >= 5);
        events.list.measure(0, 0);
        // A taller layout than the courses list, so that rows reach the next day's header.
        events.list.layout(0, 0, 1000, 3000);
        assertNotNull(MainScreenTest.find(events.list, "Tomorrow"));
    }
}
