/*
 * Runs the app's main screen: a drawer, a toolbar holding a profile spinner, a profile carousel, a
 * floating action menu and a content container. CalendarFragment is the base screen in that
 * container, and other screens are stacked above it on the fragment back stack. onCreate builds
 * the views, fills the spinner and carousel from the stored profiles, registers shortcuts,
 * requests ad consent, commits the calendar and passes the launch intent to handleIntent. Only
 * when handleIntent returns false does onCreate run the remote-config fetches, the rate dialog and
 * the start-up paywall check. handleIntent is also called from onNewIntent, and it removes many of
 * the extras it consumes so a later pass does not act on them again. State is shared through
 * default SharedPreferences keys such as the recent profile id, the purchase flag and the
 * interstitial counter, and lifecycle callbacks keep the top fragment, the toolbar icons, the FAB
 * menu and the ads in step with the back stack.
 */
package com.meldaro.mrpillster.main;

import app.ads.AdManager;

import app.ui.CommonUtils;
import app.ui.FlutterLauncher;

import com.azoft.carousellayoutmanager.ScaleOffsetTransformer;

import consent.ConsentManager;

import app.consent.ConsentRequester;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.g_2;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentForm;
import com.meldaro.library.gdpr.GDPRActivity;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.components.custom.DisableScrollCoordinatorLayout;
import com.meldaro.mrpillster.components.custom.FixedSpeedCarouselLayoutManager;
import com.meldaro.mrpillster.components.view.fab.HideableFABMenu;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.edit.events.single.EditMedicationActivity;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.wizard.WizardActivity;

import scrolling.StateScrollListener;

import app.profiles.ProfileAdapter;
import app.profiles.ProfileListFragment;
import app.profiles.ProfileSpinnerAdapter;

import app.activity.BillingActivity;

import app.ui.picture.FabMenuUpdateListener;

import app.schedule.list.CalendarFragment;
import app.schedule.list.MainActivityHolder;
import app.schedule.list.MainTask;
import app.schedule.list.MedicationActionListener;
import app.schedule.list.ProfileSelectionListener;
import schedule.PurchasesListener;
import app.schedule.list.ScrollCallback;
import app.schedule.list.Selectable;
import app.schedule.list.StartupTask;

import app.callbacks.MultiTaskCallback;
import com.meldaro.mrpillster.settings.SettingsFragment;

import app.reminders.ActionClickListener;

import behaviors.BackPressHandler;
import app.reminder.Clearable;
import app.reminder.Dose;
import app.reminder.Pausable;
import app.reminder.Resumable;

import app.scroll.listeners.RecipeTabsFragment;

import app.appbar.AppBarStateListener;

import app.carousel.CarouselScrollListener;

import push.PushType;
import alerts.AlertDialogBuilder;
import tracking.ActivityTracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import analytics.Analytics;
import purchase.PurchaseTask;
import spinner.BaseItemSelectedListener;
import screens.ContentFragment;
import handlers.ErrorHandler;
import app.handlers.DelayedScrollRunnable;
import backup.AutoBackupJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Main screen of the app
 */
public class MainActivity extends BillingActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesListener {

    /**
     * Request codes passed to startActivityForResult from handleIntent. onActivityResult counts
     * them as event-adding results when it decides whether to load an interstitial; results for
     * them then fall through to the default branch and reach super.
     */
    static final int ACTIVITY_ADD_RECIPE = 42001;
    static final int ACTIVITY_ADD_MEDICATION = 42002;

    /**
     * Dialog for long operations
     */
    public static ProgressDialog progressDialog;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    // profiles feature
    public ProfileSpinnerAdapter profileAdapter;
    public AppBarLayout appBarLayout;
    public DisableScrollCoordinatorLayout coordinatorLayout;
    public Spinner profileSpinner;
    public NavigationView navigationView;
    public RecyclerView recyclerView;
    public Drawable navIcon;
    public Drawable backIcon;
    public HideableFABMenu fabMenu;
    public boolean hasPendingState;
    /**
     * Added to the app bar in every onResume and removed in onDestroy.
     */
    public final AppBarStateListener consentListener = new AppBarStateListener(this, 1);
    /**
     * Receives message 145, which onCreate posts with a delay; onDestroy removes that message so
     * it is not delivered after the activity is gone.
     */
    public final g_2 handler = new g_2(this, 4);

    /**
     * Both this and gdprErrorHandler are installed into GDPRActivity's static fields at the start
     * of onCreate, so the instances held there belong to the most recently created MainActivity.
     */
    public final FabMenuUpdateListener gdprCallback = new FabMenuUpdateListener(this, 14);

    public final ErrorHandler gdprErrorHandler = new ErrorHandler(2);
    public int selectedIndex = 0;
    /**
     * Holds -1 when no profile change is pending; handleIntent resets it to -1 after it selects a
     * profile from an intent.
     */
    public int pendingProfileIndex = -1;
    /**
     * Registered in onCreate and removed in onDestroy. clearBackStack can also detach it for the
     * length of a full pop so that it is not notified once per popped entry.
     */
    public final MainActivityHolder backStackListener = new MainActivityHolder(this);

    /**
     * Initialize the Activity
     *
     * @param savedInstanceState Saved state from the last closing
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These are static assignments, so they stay in place after this activity is destroyed
        // until another instance overwrites them.
        GDPRActivity.trackingHandler = gdprCallback;
        GDPRActivity.gdprConfig = gdprErrorHandler;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs the first StartupTask (mode 1) with no arguments. A second task in mode 2 starts
        // later in onCreate, after the consent request.
        CommonUtils.executeParallel(new StartupTask(this, 1), new Void[0]);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_rate).setVisible(false);
        boolean premium = CommonUtils.isFeatureEnabled(this);
        if (premium) {
            navigationView.getMenu().findItem(R.id.nav_buy_premium);
        } else {
            navigationView.getMenu().findItem(R.id.nav_buy_premium).setVisible(true);
        }
        // PRO marks are shown with the new API when nothing is purchased
        boolean proSuffixNeeded;
        // Both preferences default to false. The suffix is wanted only when the new-API flag is
        // set and nothing has been purchased; for example, new API true and purchase false gives
        // true, and any stored purchase gives false.
        if (CommonUtils.getBooleanPref(this, getString(R.string.key_is_new_api), false) && !CommonUtils.getBooleanPref(this, getString(R.string.key_purchase_state), false)) {
            proSuffixNeeded = true;
        } else {
            proSuffixNeeded = false;
        }
        if (proSuffixNeeded) {
            String text = CommonUtils.addProSuffix(getResources().getText(R.string.action_ad_free).toString());
            navigationView.getMenu().findItem(R.id.nav_ad_free).setTitle(text);
        }
        Resources resources = getResources();
        // Both icons are kept in fields so that onResume and updateNavigationIcon can swap between
        // them without loading them again.
        navIcon = resources.getDrawable(R.drawable.ic_menu, getTheme());
        backIcon = getResources().getDrawable(R.drawable.ic_navigate_before, getTheme());
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setNavigationIcon(navIcon);
        setSupportActionBar(toolbar);
        // The title is cleared because the profile spinner inside the toolbar takes its place.
        getSupportActionBar().setTitle(null);
        // Configure profile spinner
        profileSpinner = toolbar.findViewById(R.id.spinner_profile);
        ArrayList<Profile> items = new ArrayList<>();
        // The "All" pseudo-profile is offered only when more than one profile exists. With one
        // profile the list holds just that profile. The same rule is repeated for the carousel and
        // in refreshProfiles, so all three lists stay in the same order.
        if (com.bumptech.glide.e_2.a_5.countProfiles() > 1L) {
            items.add(Profile.ALL_PROFILE);
        }
        items.addAll(com.bumptech.glide.e_2.a_5.getAll(Profile.class));
        // Apply to adapter
        profileAdapter = new ProfileSpinnerAdapter(this, items);
        profileSpinner.setAdapter(profileAdapter);
        profileSpinner.setOnItemSelectedListener(new ProfileSelectionListener(this));
        // Profile carousel
        coordinatorLayout = findViewById(R.id.main_content);
        appBarLayout = findViewById(R.id.appbar_main);
        recyclerView = findViewById(R.id.profile_carousel);
        // The carousel gets its own layout manager. The same manager is also handed to the scroll
        // listener and to the ScrollCallback below.
        FixedSpeedCarouselLayoutManager lManager = new FixedSpeedCarouselLayoutManager(0);
        lManager.o = new ScaleOffsetTransformer();
        lManager.requestLayout();
        lManager.n.a = 5;
        lManager.requestLayout();
        recyclerView.setLayoutManager(lManager);
        // The carousel is given its own list instance, separate from the spinner's.
        // refreshProfiles later clears and refills this list in place through the adapter's
        // profiles field.
        ArrayList<Profile> itemsPro = new ArrayList<>();
        if (com.bumptech.glide.e_2.a_5.countProfiles() > 1L) {
            itemsPro.add(Profile.ALL_PROFILE);
        }
        itemsPro.addAll(com.bumptech.glide.e_2.a_5.getAll(Profile.class));
        // Apply to adapter
        ProfileAdapter profileCarouselAdapter = new ProfileAdapter(this, getSupportFragmentManager(), R.layout.fragment_profile_card, itemsPro);
        recyclerView.setAdapter(profileCarouselAdapter);
        // Two scroll listeners are attached to the carousel. In addition, the adapter's listener
        // field receives a ScrollCallback that shares the same layout manager and adapter.
        recyclerView.addOnScrollListener(new StateScrollListener(this, lManager, profileCarouselAdapter));
        profileCarouselAdapter.listener = new ScrollCallback(this, lManager, profileCarouselAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new CarouselScrollListener());
        // Must run after setAdapter above: scrollToSelectedProfile calls findPosition on the
        // carousel adapter, and a null adapter would throw NullPointerException.
        scrollToSelectedProfile();
        appBarLayout.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        fabMenu = findViewById(R.id.fab_menu);
        String eventTitlePro;
        String measureTitlePro;
        // Add pro marker if needed
        if (proSuffixNeeded) {
            eventTitlePro = CommonUtils.addProSuffix(getResources().getString(R.string.fab_add_medication));
            measureTitlePro = CommonUtils.addProSuffix(getResources().getString(R.string.fab_add_measure));
        } else {
            eventTitlePro = getResources().getString(R.string.fab_add_medication);
            measureTitlePro = getResources().getString(R.string.fab_add_measure);
        }
        FloatingActionButton eventButton = fabMenu.findViewById(R.id.fab_menu_item_event);
        FloatingActionButton measureButton = fabMenu.findViewById(R.id.fab_menu_item_measure);
        eventButton.setTitle(eventTitlePro);
        measureButton.setTitle(measureTitlePro);
        // Runs only on a fresh start and not when the activity is recreated from saved state. This
        // way the start event is logged once, and the permission prompts below are not repeated on
        // rotation.
        if (savedInstanceState == null) {
            Analytics.getInstance().logEvent(1);
            // The follow-up check depends on whether this is the first run. key_is_first_run_app
            // defaults to true, so on a first run the exact-alarm check is chosen.
            if (!com.bumptech.glide.c_2.checkNotificationPermission(this)) {
                if (CommonUtils.getBooleanPref(this, getResources().getString(R.string.key_is_first_run_app), true)) {
                    com.bumptech.glide.c_2.checkExactAlarmPermission(this);
                } else {
                    com.bumptech.glide.c_2.checkBackgroundWorkPhone(this);
                }
            }
        }
        navigationView.setNavigationItemSelectedListener(this);
        // Font of the navigation header title
        TextView tvUserName = navigationView.getHeaderView(0).findViewById(R.id.nav_header_text);
        // The header font is loaded from the bundled assets each time the activity is created.
        tvUserName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BloggerSans-Bold.ttf"));
        // Click Listener for navigation header
        navigationView.getHeaderView(0).findViewById(R.id.nav_header_lock).setOnClickListener(new ActionClickListener(this, 7));
        navigationView.getMenu().findItem(R.id.nav_import).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_export).setVisible(true);
        // Implement the Android Oreo shortcuts
        if (CommonUtils.getBooleanPref(this, getString(R.string.key_start_calendar), false) && !CommonUtils.getBooleanPref(this, getString(R.string.key_shortucts_activated), false)) {
            String legacyKey = getString(R.string.key_shortcuts_version);
            // The contains lookup happens only when isValidKey accepts the key; otherwise the
            // legacy entry is treated as absent.
            if (CommonUtils.isValidKey(legacyKey) ? PreferenceManager.getDefaultSharedPreferences(this).contains(legacyKey) : false) {
                CommonUtils.removePref(this, getString(R.string.key_shortcuts_version));
            }
            ShortcutManager manager = getSystemService(ShortcutManager.class);
            Intent medicationIntent = new Intent(getApplicationContext(), EditMedicationActivity.class);
            medicationIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            ShortcutInfo scMedication = new ShortcutInfo.Builder(this, "com.meldaro.mrpillster.shortcut_measure")
                    .setShortLabel(getString(R.string.add_event_item_measure_shortcut))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_stats))
                    .setIntent(medicationIntent)
                    .build();
            Intent recipeIntent = new Intent(getApplicationContext(), EditRecipeActivity.class);
            recipeIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            ShortcutInfo scRecipe = new ShortcutInfo.Builder(this, "com.meldaro.mrpillster.shortcut_recipe")
                    .setShortLabel(getString(R.string.edit_recipe))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_prescription))
                    .setIntent(recipeIntent)
                    .build();
            // setDynamicShortcuts replaces the app's whole dynamic shortcut set with these two
            // entries.
            manager.setDynamicShortcuts(Arrays.asList(scMedication, scRecipe));
            CommonUtils.putBooleanPref(this, getString(R.string.key_shortucts_activated), true);
        }
        boolean isApiRestarted = false;
        if (isApiRestarted) {
            // Сохранение момента первого запуска
            long now = Calendar.getInstance().getTimeInMillis();
            CommonUtils.putLongPref(this, getString(R.string.key_last_paywall_now), now);
            // Start the wizard
            Intent intent = new Intent(this, WizardActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Ad consent is requested only while no purchase is stored; purchasers never see the
        // consent flow from here.
        if (!CommonUtils.getBooleanPref(this, getString(R.string.key_purchase_state), false)) {
            // Ask for the ad consent
            ConsentRequester consentRequester = (ConsentRequester) ConsentManager.getInstance();
            ConsentForm consentForm = consentRequester.consentForm;
            consentRequester.requestConsent(this, false);
        }
        // The second StartupTask starts only after the consent request has been issued.
        CommonUtils.executeParallel(new StartupTask(this, 2), new Void[0]);
        if (CommonUtils.getBooleanPref(this, getString(R.string.key_last_view_launched), false)) {
            updateNavigationIcon(true);
        }
        // Mark the date menu icon as new if the stored version differs
        String newsKey = getString(R.string.key_whats_new_version);
        // The stored "what's new" version is kept as the raw long bits of a double. A missing or
        // rejected key yields 0L, which becomes 0.0. Any current value from getDoublePref other
        // than 0.0 then marks the date icon as new.
        if (Double.longBitsToDouble(CommonUtils.isValidKey(newsKey)
                ? PreferenceManager.getDefaultSharedPreferences(this).getLong(newsKey, 0L) : 0L) != CommonUtils.getDoublePref(this)) {
            updateMenuIcon(true);
        }
        // Drops any pending refresh request, because the screen is being built fresh.
        CommonUtils.removePref(this, "key_need_refresh");
        // Pops every back-stack entry, including any restored after recreation, so that the
        // calendar committed below is the only screen. This pop is queued, not immediate.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Start CalendarFragment
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        Fragment calendarFragment = new CalendarFragment();
        // The date extra is applied here only on a fresh launch that did not come from the
        // recent-apps list. It is then removed, so handleIntent below finds no select_date extra
        // and does not apply it a second time.
        if (savedInstanceState == null && getIntent().hasExtra("com.meldaro.mrpillster.select_date")
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            calendarFragment.setArguments(CommonUtils.toBundle(getIntent().getStringExtra("com.meldaro.mrpillster.select_date"), "com.meldaro.mrpillster.select_date"));
            getIntent().removeExtra("com.meldaro.mrpillster.select_date");
        }
        // commitNow runs synchronously, so getCurrentFragment already returns the calendar when
        // handleIntent and applySelectedDate check for a CalendarFragment further down.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, calendarFragment, CalendarFragment.class.getName()).commitNow();
        // Delayed GDPR message
        if (CommonUtils.getBooleanPref(this, getString(R.string.gdpr_not_restricted_countries), false) && CommonUtils.getBooleanPref(this, getString(R.string.key_purchase_state), false)) {
            // Posts message 145 to fire after one second, only when both the GDPR country flag and
            // the purchase flag are true.
            handler.sendEmptyMessageDelayed(145, 1000L);
        }
        // Handle the launch intent
        if (!handleIntent(getIntent())) {
            // s0 yields a FirebaseRemoteConfig. A successful fetch goes to MultiTaskCallback in
            // mode 1, and until key_first_config_completed is stored a second fetch reports its
            // completion, successful or not, to mode 2.
            FirebaseRemoteConfig instance = com.bumptech.glide.c_2.s0();
            instance.fetch().addOnSuccessListener(new MultiTaskCallback(1, instance, this));
            if (!CommonUtils.getBooleanPref(this, getString(R.string.key_first_config_completed), false)) {
                FirebaseRemoteConfig instance2 = com.bumptech.glide.c_2.s0();
                instance2.fetch().addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener) new MultiTaskCallback(2, instance2, this));
            }
            com.bumptech.glide.c_2.R(this);
            // The backup job is run directly on this thread with a DelayedScrollRunnable that it
            // receives.
            new AutoBackupJob(this, new DelayedScrollRunnable(this, 0, 8)).run();
            // Show rate me dialog for GDPR app version
            if (!CommonUtils.getBooleanPref(this, getString(R.string.key_purchase_state), false)) {
                if (!com.bumptech.glide.e_2.x(this)) {
                    if (com.bumptech.glide.c_2.s0().getBoolean("gdpr_remote_config_rate_enabled")) {
                        Date rateDate = CommonUtils.parseDate(CommonUtils.getStringPref(this, getString(R.string.key_gdpr_rate_dialog_show_date), null), "yyyy-MM-dd HH:mm:ss");
                        // When no date is stored yet, or it fails to parse, the current time is
                        // stored as the starting point and no dialog is shown on this launch.
                        if (rateDate == null) {
                            // Store the date as Now
                            Date today = Calendar.getInstance().getTime();
                            CommonUtils.putStringPref(this, getString(R.string.key_gdpr_rate_dialog_show_date), CommonUtils.formatIsoDateTime(today));
                        } else {
                            // days to show rate dialog after the stored date
                            long days = com.bumptech.glide.c_2.s0().getLong("gdpr_remote_config_days");
                            // events to show rate dialog after the stored date
                            long groups = com.bumptech.glide.c_2.s0().getLong("gdpr_remote_config_events");
                            Calendar rateCalendar = Calendar.getInstance();
                            rateCalendar.setTime(rateDate);
                            // Check days and events counter for dialog opening
                            if (CommonUtils.daysBetween(rateCalendar, Calendar.getInstance()) >= days
                                    && com.bumptech.glide.e_2.a_5.countTakenSince(rateDate) >= groups) {
                                // Show the dialog
                                com.bumptech.glide.c_2.h0(this, getString(R.string.rate_dialog_text), "tag_gdpr", new ActionClickListener(this, 2), null, R.drawable.ic_thumbs_up, R.color.colorRate);
                            }
                        }
                    }
                }
            }
            // Pro screen on start up
            if (!CommonUtils.getBooleanPref(this, getString(R.string.key_purchase_state), false)) {
                // A remote value of -1 turns the start-up premium screen off. Any other value is a
                // number of days between showings.
                long count = com.bumptech.glide.c_2.s0().getLong("paywall_days_to_show_premium_screen_at_app_start");
                if (count != -1L) {
                    long now = Calendar.getInstance().getTimeInMillis();
                    String lastPaywallKey = getString(R.string.key_last_paywall_now);
                    long nowBefore;
                    // If no timestamp has been stored, nowBefore stays -1, and the condition below
                    // is false, so the screen does not open and no timestamp is written from here.
                    if (CommonUtils.isValidKey(lastPaywallKey)) {
                        nowBefore = PreferenceManager.getDefaultSharedPreferences(this).getLong(lastPaywallKey, -1L);
                    } else {
                        nowBefore = -1L;
                    }
                    // Convert days to millis
                    if (nowBefore != -1L && now - nowBefore >= count * 86400000L) {
                        // Сохранение последнего момента
                        now = Calendar.getInstance().getTimeInMillis();
                        CommonUtils.putLongPref(this, getString(R.string.key_last_paywall_now), now);
                        // Open premium on start
                        FlutterLauncher.launchFlutter(this, "buy_full_days_count_");
                    }
                }
            }
        } else {
            // Started by intent, clean it after consuming
            setIntent(null);
        }
        // Initialize the ad show date
        if (CommonUtils.isBlank(CommonUtils.getStringPref(this, getString(R.string.key_event_interstitial_ad_next_show_date), ""))) {
            Calendar cal = Calendar.getInstance();
            // The remote long is cast to int before it is added to the day of month; Calendar.add
            // rolls the month and year over as needed.
            cal.add(Calendar.DAY_OF_MONTH, (int) com.bumptech.glide.c_2.s0().getLong("ad_interstitial_after_event_add_show_start_showing_after_days"));
            Date nextInterstitialDate = cal.getTime();
            CommonUtils.putStringPref(this, getString(R.string.key_event_interstitial_ad_next_show_date), CommonUtils.formatIsoDateTime(nextInterstitialDate));
        }
        ActivityTracker.getInstance();
        // Marks the plan-tomorrow entry as the checked item in the drawer, after unchecking all
        // others.
        checkNavigationItem(R.id.nav_plan_tomorrow);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registrations made in onResume and onCreate, and drops the delayed message
        // 145, so that none of them call back into a destroyed activity.
        appBarLayout.removeOnOffsetChangedListener(consentListener);
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        handler.removeMessages(145);
        if (AdManager.isEnabled(this)) {
            AdManager.controller.destroy();
        }
        // Clears the static engine reference kept by FlutterLauncher.
        FlutterLauncher.engine = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The return value is ignored here. Because setIntent is not called, getIntent() keeps
        // returning the earlier intent.
        handleIntent(intent);
    }

    /**
     * Specific deep links logic
     *
     * @param intent New intent with transmitted data
     * @return True if the intent was handled
     */
    public final boolean handleIntent(Intent intent) {
        // An intent relaunched from the recent-apps list carries its old extras again; returning
        // false at once keeps them from being replayed.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // Started from the recent apps list
            return false;
        }
        boolean wasProcessed = false;
        // The push type travels as an enum ordinal. -1 and any value outside 0 to values().length
        // - 1 give no type, so no analytics event is logged. This step never marks the intent as
        // processed.
        if (intent.hasExtra("com.meldaro.mrpillster.internal_push_type")) {
            // Analytics event opened from push
            int ordinal = intent.getIntExtra("com.meldaro.mrpillster.internal_push_type", -1);
            PushType pushType = null;
            if (ordinal >= 0 && ordinal < PushType.values().length) {
                pushType = PushType.values()[ordinal];
            }
            if (pushType != null) {
                Analytics.getInstance().logEvent(new AlertDialogBuilder(13, pushType, 5));
            }
        }
        // Only the first matching screen extra in this chain is handled. fab_open is read only
        // when none of the earlier extras are present.
        if (intent.hasExtra("com.meldaro.mrpillster.show_settings")) {
            intent.removeExtra("com.meldaro.mrpillster.show_settings");
            // Store flag for preferences fragment launching
            CommonUtils.putBooleanPref(this, "key_app_restart_from_settings_state", true);
            SettingsFragment fragment = new SettingsFragment();
            addFragmentToBackStack(getSupportFragmentManager(), fragment);
            wasProcessed = true;
        } else if (intent.hasExtra("com.meldaro.mrpillster.show_profiles")) {
            intent.removeExtra("com.meldaro.mrpillster.show_profiles");
            // Show profiles
            ProfileListFragment profileListFragment = new ProfileListFragment();
            addFragmentToBackStack(getSupportFragmentManager(), profileListFragment);
            wasProcessed = true;
        } else if (intent.hasExtra("com.meldaro.mrpillster.show_prescriptions")) {
            intent.removeExtra("com.meldaro.mrpillster.show_prescriptions");
            // Show prescriptions View
            showPrescriptionsFragment(R.id.nav_recipes);
            wasProcessed = true;
        } else if (intent.hasExtra("com.meldaro.mrpillster.show_new_recipe")) {
            intent.removeExtra("com.meldaro.mrpillster.show_new_recipe");
            // Показ экрана добавления рецепта
            Intent editIntent = new Intent(this, EditRecipeActivity.class);
            startActivityForResult(editIntent, ACTIVITY_ADD_RECIPE);
            wasProcessed = true;
        } else if (intent.getBooleanExtra("com.meldaro.mrpillster.start_purchase", false)
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            intent.removeExtra("com.meldaro.mrpillster.start_purchase");
            // Убираем нотификацию medication
            int id = intent.getIntExtra("com.meldaro.mrpillster.medication_id", -1);
            if (id != -1) {
                NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The boolean chooses the medication (true) or measure (false) form of the
                // notification id, so the same numeric id can refer to two different
                // notifications.
                notiManager.cancel("com.meldaro.mrpillster.notification_tag", com.bumptech.glide.e_2.a_5.getNotificationId(id, true));
                CommonUtils.cancelGroupIfSingle(notiManager);
            }
            // Убираем нотификацию measure
            int id2 = intent.getIntExtra("com.meldaro.mrpillster.measure_id", -1);
            if (id2 != -1) {
                NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notiManager.cancel("com.meldaro.mrpillster.notification_tag", com.bumptech.glide.e_2.a_5.getNotificationId(id2, false));
                CommonUtils.cancelGroupIfSingle(notiManager);
            }
            if (intent.getBooleanExtra("com.meldaro.mrpillster.is_from_push", false)) {
                // Отправка на покупку с пуша
                intent.removeExtra("com.meldaro.mrpillster.is_from_push");
                FlutterLauncher.launchFlutter(this, "buy_full_notification_");
            } else if (intent.getBooleanExtra("com.meldaro.mrpillster.is_from_widget", false)) {
                // Отправка на покупку с виджета
                intent.removeExtra("com.meldaro.mrpillster.is_from_widget");
                FlutterLauncher.launchFlutter(this, "buy_full_widget_");
            }
            wasProcessed = true;
        } else {
            if (intent.hasExtra("com.meldaro.mrpillster.fab_open")) {
                intent.removeExtra("com.meldaro.mrpillster.fab_open");
                // Open the FAB menu a bit later
                new Handler().postDelayed(new MainTask(this, 0), 500L);
            }
        }
        // A measure id that comes with a profile first opens that measure's dialog, after the
        // calendar has jumped to the measure's scheduled date. The profile is selected afterwards.
        if (intent.hasExtra("com.meldaro.mrpillster.profile_id")) {
            if (intent.hasExtra("com.meldaro.mrpillster.measure_id")) {
                // Start measure dialog
                int measureId = intent.getIntExtra("com.meldaro.mrpillster.measure_id", -1);
                if (measureId != -1) {
                    // Get measure entity, need to pass it to dialog
                    Measure measure = (Measure) com.bumptech.glide.e_2.a_5.getById(Measure.class, measureId, new String[0]);
                    if (measure != null) {
                        applySelectedDate(intent, CommonUtils.formatIsoDateTime(measure.schedule));
                        measure.showDialog(this, new MedicationActionListener(this), getSupportFragmentManager());
                    }
                    intent.removeExtra("com.meldaro.mrpillster.measure_id");
                }
            }
            // Get profile identifier from the intent
            int profileId = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -1);
            intent.removeExtra("com.meldaro.mrpillster.profile_id");
            Profile profile;
            // -2 stands for the "All" pseudo-profile, which has no stored row. Any other id is
            // looked up, and an unknown id yields no profile, so the selection stays as it was;
            // the intent still counts as processed.
            if (profileId == -2) {
                // All profile pseudo-instance
                profile = Profile.ALL_PROFILE;
            } else {
                profile = (Profile) com.bumptech.glide.e_2.a_5.getById(Profile.class, profileId);
            }
            if (profile != null) {
                selectProfile(profile);
                // After a profile switch, every stacked screen is popped so that the calendar
                // shows the new profile.
                clearBackStack(getSupportFragmentManager(), false);
                pendingProfileIndex = -1;
            }
            wasProcessed = true;
        }
        // Cancels the untagged notification whose id is carried in the extra. This step does not
        // count as processed and does not remove the extra.
        if (intent.hasExtra("com.meldaro.mrpillster.summary_id")) {
            NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancel(intent.getIntExtra("com.meldaro.mrpillster.summary_id", 19809));
            CommonUtils.cancelGroupIfSingle(notiManager);
        }
        if (intent.hasExtra("com.meldaro.mrpillster.select_date")) {
            // Handle select date extra
            applySelectedDate(intent, intent.getStringExtra("com.meldaro.mrpillster.select_date"));
            wasProcessed = true;
        }
        // The tutorial extra is removed only when the remote flag opens the premium screen;
        // otherwise it stays on the intent.
        if (intent.getBooleanExtra("com.meldaro.mrpillster.is_from_tutorial", false)) {
            if (com.bumptech.glide.c_2.s0().getBoolean("show_buy_premium_after_tutorial")) {
                intent.removeExtra("com.meldaro.mrpillster.is_from_tutorial");
                FlutterLauncher.launchFlutter(this, "buy_full_tutorial_");
            }
        }
        // Deep links are looked at only when none of the extras above counted as processed.
        if (wasProcessed) {
            return true;
        }
        // Return true if app link is handled
        boolean linkHandled = false;
        Uri data = intent.getData();
        // A link is accepted only when the scheme is mrpillster and the host is app. One of the
        // four paths below must then match exactly; any other path leaves the result false.
        if (data != null && "mrpillster".equals(data.getScheme()) && "app".equals(data.getHost())) {
            // Handle app deep links
            if ("/nav/add_recipe".equals(data.getPath())) {
                Intent editIntent = new Intent(this, EditRecipeActivity.class);
                startActivityForResult(editIntent, ACTIVITY_ADD_RECIPE);
                linkHandled = true;
            } else if ("/nav/add_medication".equals(data.getPath())) {
                Intent editIntent = new Intent(this, EditMedicationActivity.class);
                startActivityForResult(editIntent, ACTIVITY_ADD_MEDICATION);
                linkHandled = true;
            } else if ("/nav/add_measure_schedule".equals(data.getPath())) {
                // The two measure paths call the same dialog and differ only in the boolean, which
                // is true for the single-measure path.
                CommonUtils.showAddMeasureDialog(this, false, 0);
                linkHandled = true;
            } else if ("/nav/add_single_measure".equals(data.getPath())) {
                CommonUtils.showAddMeasureDialog(this, true, 0);
                linkHandled = true;
            }
        }
        return linkHandled;
    }

    /**
     * Показать фрагмент рецептов
     *
     * @param select идентификатор выбранного элемента
     */
    public final void showPrescriptionsFragment(int select) {
        RecipeTabsFragment fragment = new RecipeTabsFragment();
        // The profile spinner adapter is handed to the recipes screen through its toolbarStyle
        // field, next to the drawer item to select.
        fragment.toolbarStyle = profileAdapter;
        fragment.selectedItemId = select;
        addFragmentToBackStack(getSupportFragmentManager(), fragment);
    }

    /**
     * Show fragment on the main screen
     *
     * @param fragment New fragment view
     */
    public final void showFragment(ContentFragment fragment) {
        addFragmentToBackStack(getSupportFragmentManager(), fragment);
    }

    /**
     * Show the profile spinner in the toolbar instead of the title or hide it
     *
     * @param visible True to show the spinner
     */
    public final void setProfileSpinnerVisible(boolean visible) {
        if (visible) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The target position comes from the stored recent profile id, with 1 as the default.
            int position = CommonUtils.getSpinnerPositionForId(profileSpinner, CommonUtils.getIntPref(1, getString(R.string.key_recent_profile_id), this));
            if (profileSpinner.getSelectedItemPosition() != position) {
                // The selection below comes from code, not from the user
                ((BaseItemSelectedListener) profileSpinner.getOnItemSelectedListener()).skipNextSelection = true;
                profileSpinner.setSelection(position);
            } else {
                ((BaseItemSelectedListener) profileSpinner.getOnItemSelectedListener()).skipNextSelection = false;
            }
            profileSpinner.setVisibility(View.VISIBLE);
        } else {
            // The title comes back only when the spinner is hidden, so the toolbar always shows
            // either the spinner or the title.
            CommonUtils.hideView(profileSpinner);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Select the profile from start list
     *
     * @param profile Selected entity
     */
    public final void selectProfile(Profile profile) {
        // Stores the choice under key_recent_profile_id. The carousel and the spinner both read
        // their position from this key.
        CommonUtils.putIntPref(profile.id, getString(R.string.key_recent_profile_id), this);
        scrollToSelectedProfile();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            // Every attached fragment that implements Clearable is told to clear itself, not only
            // the top one, so hidden screens also drop data from the old profile.
            for (Fragment fragment : fragments) {
                if (fragment instanceof Clearable) {
                    ((Clearable) fragment).clear();
                }
            }
        }
    }

    /**
     * Обновить содержимое списков
     */
    public final void refreshProfiles() {
        // The change flag is removed first, so the refresh from onResume runs once for each
        // change.
        CommonUtils.removePref(this, "key_profiles_changed");
        // обновляемый список
        List<Profile> profiles = new ArrayList<>();
        if (com.bumptech.glide.e_2.a_5.countProfiles() > 1L) {
            profiles.add(Profile.ALL_PROFILE);
        }
        profiles.addAll(com.bumptech.glide.e_2.a_5.getAll(Profile.class));
        // спинер
        ((ProfileSpinnerAdapter) profileSpinner.getAdapter()).clear();
        ((ProfileSpinnerAdapter) profileSpinner.getAdapter()).addAll(profiles);
        // карусель
        ProfileAdapter view = (ProfileAdapter) recyclerView.getAdapter();
        // The carousel list is changed in place; notifyDataSetChanged follows both the clear and
        // the refill so that the adapter is never left reporting stale items.
        view.profiles.clear();
        view.notifyDataSetChanged();
        view.profiles.addAll(profiles);
        view.notifyDataSetChanged();
        // Scrolling happens after the refill, because positions may have shifted when "All" was
        // added or removed.
        scrollToSelectedProfile();
    }

    /**
     * Scroll to the profile selected in settings
     */
    public final void scrollToSelectedProfile() {
        // The default id 1 is used when no profile has been stored. findPosition maps that id to
        // the carousel's adapter position.
        int selectedProfileId = CommonUtils.getIntPref(1, getString(R.string.key_recent_profile_id), this);
        recyclerView.getLayoutManager().scrollToPosition(((ProfileAdapter) recyclerView.getAdapter()).findPosition(selectedProfileId));
    }

    /**
     * Store the flag and reset the toolbar navigation icon
     */
    public final void updateNavigationIcon(boolean calendarLaunched) {
        // Persists which view was last launched; onCreate reads this flag on the next start. The
        // toolbar gets the menu icon whatever value is stored.
        CommonUtils.putBooleanPref(this, getString(R.string.key_last_view_launched), calendarLaunched);
        toolbar.setNavigationIcon(navIcon);
    }

    /**
     * Обновление иконки в меню действий
     */
    public final void updateMenuIcon(boolean updated) {
        // The toolbar is looked up again and both it and its menu are null-checked, so a call
        // before the options menu exists does nothing.
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.nav_select_date);
            if (menuItem != null) {
                if (updated) {
                    menuItem.setIcon(R.drawable.ic_fiber_new);
                } else {
                    menuItem.setIcon(R.drawable.ic_event);
                }
            }
        }
    }

    /**
     * Clear all fragments view, back to the Calendar
     */
    public final void clearBackStack(FragmentManager fm, boolean removeBackStackListener) {
        // When asked, the listener is detached for the length of the pop and added back
        // afterwards, so it sees none of the pops in between.
        if (removeBackStackListener) {
            fm.removeOnBackStackChangedListener(backStackListener);
        }
        // popBackStackImmediate runs each pop synchronously, so the count falls on every turn.
        // When this loop ends, the calendar is the current fragment again.
        while (fm.getBackStackEntryCount() != 0) {
            fm.popBackStackImmediate();
        }
        if (removeBackStackListener) {
            fm.addOnBackStackChangedListener(backStackListener);
        }
    }

    /**
     * Add fragment with back stack anchor to the main screen
     *
     * @param fm       Fragment manager
     * @param fragment New Fragment instance
     */
    public final void addFragmentToBackStack(FragmentManager fm, Fragment fragment) {
        // Hide tabs
        TabLayout tabLayout = appBarLayout.findViewById(R.id.recipes_tabs);
        // Before a new screen is pushed, the recipe tabs are hidden and the status bar, toolbar
        // and spinner colours are reset to theme values. The screen being opened may restyle them
        // afterwards.
        CommonUtils.hideView(tabLayout);
        tabLayout.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.appBarBackground, getTheme()));
        // Change status bar color
        drawerLayout.setStatusBarBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorPrimaryDark, getTheme()));
        // Change toolbar background
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CommonUtils.resolveThemeAttr(R.attr.appBarBackground, getTheme())));
        profileAdapter.backgroundColor = CommonUtils.resolveThemeAttr(R.attr.appBarBackground, getTheme());
        ActionMenuItemView view = appBarLayout.findViewById(R.id.action_menu_item);
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
        // Uses the incoming fragment, not the one on screen now, so the FAB matches the screen
        // about to appear.
        updateFabVisibility(fragment);
        Fragment current = getCurrentFragment();
        // Fragments are tagged with their class name, so a screen of the same class as the current
        // one is not stacked twice. Opening settings while settings is on top, for example, only
        // resets the styling above.
        if (current == null || !fragment.getClass().getName().equals(current.getTag())) {
            // The running screen now covered pauses, as in onPause; the back stack listener resumes
            // it. One not resumed has paused in onPause already, or (at launch) has no view yet: the
            // calendar then pauses when it makes its menu over the back stack.
            if (current instanceof Pausable && current.isResumed()) {
                ((Pausable) current).pause();
            }
            // commit is asynchronous, so getCurrentFragment still returns the old fragment until
            // the transaction runs.
            fm.beginTransaction()
                    .add(R.id.contentFragment, fragment, fragment.getClass().getName())
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Обработка событий назад
     */
    @Override
    public final void onBackPressed() {
        // An open drawer takes the first back press. Next comes a BackPressHandler on top, which
        // can consume the press. Only then does the default run, popping the back stack or
        // finishing the activity.
        boolean listViewOpen = drawerLayout.isDrawerOpen(8388611);
        if (listViewOpen) {
            drawerLayout.closeDrawers();
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof BackPressHandler) {
            if (((BackPressHandler) fragment).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Открыть или закрыть боковое меню
     */
    public final void toggleDrawer() {
        boolean listViewOpen = drawerLayout.isDrawerOpen(8388611);
        if (listViewOpen) {
            drawerLayout.closeDrawers();
        } else {
            updateNavigationIcon(false);
            // The layout must contain a drawer at this gravity; otherwise opening fails with an
            // IllegalArgumentException.
            drawerLayout.openDrawer(8388611);
        }
    }

    /**
     * Меню действий
     *
     * @param item Выбранный пункт меню
     * @return Выбрано ли
     */
    @SuppressWarnings("SwitchStatementWithTooFewBranches")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                boolean calendarLaunched = false;
                Fragment fragment = getCurrentFragment();
                // The home button opens the drawer only when the top fragment is a Dose whose item
                // id is not -1. In every other case it acts as Back.
                if (fragment instanceof Dose) {
                    if (((Dose) fragment).getItemId() == -1) {
                        calendarLaunched = false;
                    } else {
                        calendarLaunched = true;
                    }
                } else {
                    calendarLaunched = false;
                }
                if (calendarLaunched) {
                    toggleDrawer();
                } else {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Открыть ссылку
     *
     * @param link  Ссылка в ресурсах
     * @param isSec true — во внешнем браузере, false — во встроенном WebActivity
     */
    public final void openLink(int link, boolean isSec) {
        // When isSec is true, the URL from the string resource is handed to the system with
        // ACTION_VIEW. When it is false, the URL is passed to WebActivity under the
        // web_link_format extra.
        if (isSec) {
            String url = getString(link);
            Intent i2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            startActivity(i2);
        } else {
            String url = getString(link);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("com.meldaro.mrpillster.web_link_format", url);
            startActivity(intent);
        }
    }

    /**
     * Выбор нужного пункта при открытии части приложения
     *
     * @param resId Ресурс
     */
    public final void checkNavigationItem(int resId) {
        MenuItem item = navigationView.getMenu().findItem(resId);
        // uncheck all others before check active
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the fragment on top is paused; fragments beneath it in the container are not
        // notified here.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof Pausable) {
            ((Pausable) fragment).pause();
        }
    }

    /**
     * Обработка результатов запущенных экранов
     *
     * @param requestCode Код запроса из intent
     * @param resultCode  Код ответа назначения
     * @param data        Данные, переданные в intent
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these four request codes can show an ad. The counter below still advances for every
        // result once the start date has come, whatever the request code.
        boolean isAd = requestCode == ACTIVITY_ADD_RECIPE
                || requestCode == ACTIVITY_ADD_MEDICATION
                || requestCode == 42003
                || requestCode == 42004;
        boolean showAd = false;
        // The counting runs only while the remote flag is on and a parsable next-show date is
        // stored. That date serves as a gate: the date is compared without its time, and before
        // that day nothing is counted.
        if (com.bumptech.glide.c_2.s0().getBoolean("ad_interstitial_after_event_add_show")) {
            String nextShowDate = CommonUtils.getStringPref(this, getString(R.string.key_event_interstitial_ad_next_show_date), "");
            if (!CommonUtils.isBlank(nextShowDate)) {
                Date next = CommonUtils.parseDate(nextShowDate, "yyyy-MM-dd HH:mm:ss");
                if (next != null) {
                    // Get beginning of the show day
                    Calendar todayStartCal8601 = CommonUtils.getCalendarFromMillis(next.getTime());
                    CommonUtils.clearTime(todayStartCal8601);
                    Calendar todayCal8601 = Calendar.getInstance();
                    CommonUtils.clearTime(todayCal8601);
                    if (todayCal8601.before(todayStartCal8601)) {
                        // Do nothing
                    } else {
                        // Increase events counter after add
                        String adCountStr = getString(R.string.key_event_interstitial_ad_add_event_counter);
                        // Example: with a repeat value of 3 the counter goes 1, 2, then 3. At 3 it
                        // is reset to 0 and an ad is due. With a repeat value of 1 or less, every
                        // counted result makes one due.
                        int count = CommonUtils.getIntPref(0, adCountStr, this);
                        count = count + 1;
                        CommonUtils.putIntPref(count, adCountStr, this);
                        if (count >= (int) com.bumptech.glide.c_2.s0().getLong("ad_interstitial_after_event_add_show_repeat_every")) {
                            // Zero view counter
                            CommonUtils.putIntPref(0, adCountStr, this);
                            showAd = true;
                        }
                    }
                }
            }
        }
        // The interstitial is loaded only when an ad is due, the result is from an event-adding
        // request, and the ad manager is enabled.
        if (isAd && showAd) {
            if (AdManager.isEnabled(this)) {
                AdManager.controller.loadInterstitial(this);
            }
        }
        switch (requestCode) {
            case 3241:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful purchase result, PurchaseTask is posted to the toolbar's
                    // queue, so it runs after the current UI pass.
                    if (true) {
                        // Вызвать с небольшой задержкой
                        toolbar.post(new PurchaseTask(3));
                    } else if (AdManager.isEnabled(this)) {
                        AdManager.controller.destroy();
                    }
                }
                break;
            case 12321:
                break;
            case 44:
                // Runs the exact-alarm check only when the notification check returns false.
                if (!com.bumptech.glide.c_2.checkNotificationPermission(this)) {
                    com.bumptech.glide.c_2.checkExactAlarmPermission(this);
                }
                break;
            case 43:
                com.bumptech.glide.c_2.checkExactAlarmPermission(this);
                break;
            case 42:
                com.bumptech.glide.c_2.checkOverlayPermission(this);
                break;
            case 665:
                // Hides the buy-premium item. On the new API, the ad-free title keeps its PRO mark
                // unless the result came back as RESULT_OK.
                navigationView.getMenu().findItem(R.id.nav_buy_premium).setVisible(false);
                boolean isNewApi = CommonUtils.getBooleanPref(this, getString(R.string.key_is_new_api), false);
                if (isNewApi) {
                    String text = getResources().getString(R.string.action_ad_free);
                    if (resultCode != Activity.RESULT_OK) {
                        text = CommonUtils.addProSuffix(text);
                    }
                    navigationView.getMenu().findItem(R.id.nav_ad_free).setTitle(text);
                }
                break;
            default:
                // Any unlisted code, including the two add-event request codes, goes on to the
                // parent class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Gives each CalendarFragment a reference back to this activity as soon as it is attached,
        // before it is used.
        if (fragment instanceof CalendarFragment) {
            ((CalendarFragment) fragment).activityCallback = this;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AdManager.isEnabled(this)) {
            AdManager.controller.onResume();
        }
        ActivityTracker.getInstance();
        // Closes the progress dialog that sendFeedbackEmail left open; any exception from
        // dismissing is ignored. The field is set to null either way.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        progressDialog = null;
        // Registered in every onResume; onDestroy removes it.
        appBarLayout.addOnOffsetChangedListener(consentListener);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof Resumable) {
            ((Resumable) fragment).resume();
        }
        // Обновить профили, если были изменения
        if (CommonUtils.getBooleanPref(this, "key_profiles_changed", false)) {
            refreshProfiles();
        }
        // The menu icon is shown only while the back stack is empty, meaning the calendar is the
        // only screen. With any stacked screen the back icon is shown.
        toolbar.setNavigationIcon(getSupportFragmentManager().getBackStackEntryCount() == 0 ? navIcon : backIcon);
        if (toolbar.getMenu() != null) {
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.nav_select_date);
            if (menuItem != null) {
                // The date menu item is visible only while the calendar is on top.
                if (getCurrentFragment() instanceof CalendarFragment) {
                    menuItem.setVisible(true);
                } else {
                    menuItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Ads are shown on start only when isFeatureEnabled returns false and the ad manager is
        // enabled.
        if (!CommonUtils.isFeatureEnabled(this) && AdManager.isEnabled(this)) {
            AdManager.controller.show(this);
        }
    }

    /**
     * Показывать или скрывать кнопку быстрого действия
     *
     * @param fragment Активный фрагмент
     */
    public final void updateFabVisibility(Fragment fragment) {
        // The FAB menu is shown only for a Selectable fragment that reports itself as selected.
        // When it is hidden, an expanded menu is collapsed first so that it does not reappear
        // expanded.
        if (fragment instanceof Selectable && ((Selectable) fragment).isSelected()) {
            if (fabMenu.getVisibility() != View.VISIBLE) {
                fabMenu.visibilityController.show();
            }
        } else {
            if (fabMenu.getVisibility() == View.VISIBLE) {
                HideableFABMenu menu = fabMenu;
                if (menu.isExpanded()) {
                    menu.collapse();
                }
                menu.visibilityController.hide();
            }
        }
    }

    /**
     * Get the fragment from the layout outlet
     *
     * @return Текущий отображаемый фрагмент
     */
    public final Fragment getCurrentFragment() {
        // findFragmentById returns the most recently added fragment in the container, which is the
        // top of the stack rather than the calendar underneath.
        return getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    /**
     * Прокрутить календарь к переданной дате
     *
     * @param resultIntent   Intent result
     * @param shortDateOrNot Date in yyyy-MM-dd HH:mm:ss format
     */
    public final void applySelectedDate(Intent resultIntent, String shortDateOrNot) {
        // Clear all fragments
        clearBackStack(getSupportFragmentManager(), false);
        // Active fragment
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof CalendarFragment) {
            // Set current event list date and scroll to it
            Date eventDate = CommonUtils.parseDate(shortDateOrNot, "yyyy-MM-dd HH:mm:ss");
            CalendarFragment calendarFragment = (CalendarFragment) fragment;
            if (eventDate != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(eventDate);
                calendarFragment.scrollToDate(cal);
            }
        }
        // Clear start intent to prevent double processing
        resultIntent.removeExtra("com.meldaro.mrpillster.select_date");
    }

    /**
     * Отправка сообщения на email разработчика с указанием
     * версии приложения и данных устройства
     *
     * @param activity Вызывающий объект activity
     */
    @SuppressWarnings("deprecation")
    public static void sendFeedbackEmail(Activity activity) {
        // The dialog is stored in the static field so that onResume can close it after the mail
        // app or chooser returns.
        progressDialog = ProgressDialog.show(activity, null, "...");
        String subject = activity.getString(R.string.feedback_subject);
        String emailTo = activity.getString(R.string.feedback_email_to);
        // The body lists the app version with a PRO mark when isFeatureEnabled is true, then the
        // build number, package, device maker and model, and OS release and API level.
        String body = String.format("App Version: %s%s (%d)\nPackage: %s\nDevice: %s %s\nOS: %s (%d)\n\n\u00A0",
                "3.1.2",
                !CommonUtils.isFeatureEnabled(activity) ? "" : " PRO",
                115,
                activity.getPackageName(),
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT);
        try {
            // Only e-mail apps are matched by the selector
            Intent send = new Intent(Intent.ACTION_SENDTO);
            // The mailto selector restricts the chooser to apps that handle mail, while the
            // ACTION_SEND intent carries the recipient, subject and body.
            send.setData(Uri.parse("mailto:"));
            // Данные для отправки
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.setSelector(send);
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_chooser_title)));
        } catch (Exception e) {
            // If the first attempt throws, a plain ACTION_SEND intent is built with the calling
            // package and activity extras, typed message/rfc822.
            Intent rsvp = new Intent().setAction(Intent.ACTION_SEND);
            rsvp.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
            rsvp.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
            rsvp.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // Extract the parent activity if present
            Activity parentActivity = null;
            Context context = activity;
            // Unwraps ContextWrapper layers until it reaches an Activity, whose component is then
            // added as the calling activity.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    parentActivity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (parentActivity != null) {
                ComponentName componentName = parentActivity.getComponentName();
                rsvp.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                rsvp.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
            }
            rsvp.setType("message/rfc822");
            String to = activity.getString(R.string.feedback_email_to);
            List<String> toList = new ArrayList<>();
            toList.add(to);
            rsvp.putExtra(Intent.EXTRA_TEXT, (CharSequence) body);
            rsvp.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Use any old address information too
            String[] oldTo = rsvp.getStringArrayExtra(Intent.EXTRA_EMAIL);
            int toLen = 0;
            if (oldTo != null) {
                toLen = oldTo.length;
            }
            // The recipient array is sized for the new recipient plus any EMAIL entries already on
            // the intent, with the new recipient placed first.
            String[] toArray = new String[toList.size() + toLen];
            toList.toArray(toArray);
            if (oldTo != null) {
                System.arraycopy(oldTo, 0, toArray, toList.size(), toLen);
            }
            rsvp.putExtra(Intent.EXTRA_EMAIL, toArray);
            rsvp.setAction(Intent.ACTION_SEND);
            // No stream or clip data is attached, and the read-URI grant flag is cleared, so the
            // chooser receives text only.
            rsvp.removeExtra(Intent.EXTRA_STREAM);
            rsvp.setClipData(null);
            rsvp.setFlags(rsvp.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(rsvp, subject));
        }
    }

    /**
     * Side menu selections are handled by the drawer's menu callback.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Passes the navigation menu and the chosen item to t_2, built with this activity, and
        // returns its result as the selection outcome.
        return new com.google.android.material.internal.t_2(this, 0).onMenuItemSelected((androidx.appcompat.view.menu.MenuBuilder) navigationView.getMenu(), item);
    }

    @Override
    public final void onPurchasesReady(ArrayList result) {
        // Posted through the drawer layout, so MainTask in mode 1 runs on the UI thread after the
        // current message.
        drawerLayout.post(new MainTask(this, 1));
    }

    @Override
    public final void onNoPurchases() {
    }

}
