/*
 * Exposes the app's analytics as a lazily created singleton that forwards events and screen views
 * to an AnalyticsClient, always the Firebase-backed AnalyticsManager built in the constructor. The
 * string constants are the categories, actions, labels and screen names that callers pass in, so
 * changing a value changes what appears in reports. Category/action/label tracking becomes one
 * Bundle event named after the category. Every tracking call also writes a line through AppLogger,
 * and trackPurchase only logs.
 */
package com.meldaro.mrpillster.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.Utils;

/**
 * Provides functions to track events and screens through {@link AnalyticsManager}.
 */
public final class Analytics {

    /**
     * The action value ends in an underscore, so any suffix a caller appends, such as a reason,
     * reads as backup_auto_failed_ followed by that suffix.
     */
    public static final String CATEGORY_BACKUP_AUTO_FAILED = "backup_auto_failed";
    public static final String ACTION_BACKUP_AUTO_FAILED = "backup_auto_failed_";

    public static final String CATEGORY_BACKUP_NOTIFICATION = "backup_notification";
    public static final String ACTION_BACKUP_NOTIFICATION_CLICKED = "backup_notification_clicked";
    public static final String ACTION_BACKUP_NOTIFICATION_CLOSED = "backup_notification_closed";

    public static final String CATEGORY_BACKUP_ACTIONS_FAILED = "backup_actions_failed";
    public static final String ACTION_BACKUP_ACTIONS_FAILED = "backup_actions_failed_";

    public static final String CATEGORY_BACKUP_ACTIONS = "backup_actions";
    public static final String ACTION_BACKUP_ACTION_BACKUP_NOW = "backup_actions_backup_now";
    public static final String ACTION_BACKUP_ACTION_RESTORE = "backup_actions_restore_";
    public static final String ACTION_BACKUP_ACTION_SHARE = "backup_actions_share";

    public static final String CATEGORY_BACKUP_SETTINGS = "backup_settings";
    public static final String ACTION_BACKUP_SETTINGS_CLOUD_ON = "backup_settings_cloud_on";
    public static final String ACTION_BACKUP_SETTINGS_AUTO_ON = "backup_settings_auto_on";

    public static final String SCREEN_BACKUP = "backup";

    //Rate dialog
    public static final String CATEGORY_RATE_DIALOG = "rate_dialog";

    public static final String EVENT_RATE_DIALOG_SHOWN = "rate_dialog_shown";
    /**
     * A format pattern with two %s slots; String.format with 12 and 3 gives
     * rate_dialog_shown_days_12_medications_3.
     */
    public static final String EVENT_RATE_DIALOG_SHOWN_PARAMS = "rate_dialog_shown_days_%s_medications_%s";

    /**
     * As elsewhere in this class, each label value begins with text from its event, which keeps
     * labels unique across events.
     */
    public static final String EVENT_RATE_DIALOG_POSITIVE_CLICKED = "rate_dialog_positive_clicked";
    public static final String LABEL_RATE_DIALOG_POSITIVE_CLICKED_YES = "rate_dialog_positive_clicked_yes";
    public static final String LABEL_RATE_DIALOG_POSITIVE_CLICKED_NO = "rate_dialog_positive_clicked_no";
    public static final String LABEL_RATE_DIALOG_POSITIVE_CLICKED_LATER = "rate_dialog_positive_clicked_later";

    public static final String EVENT_RATE_DIALOG_NEGATIVE_CLICKED = "rate_dialog_negative_clicked";
    public static final String LABEL_RATE_DIALOG_NEGATIVE_CLICKED_YES = "rate_dialog_negative_yes";
    public static final String LABEL_RATE_DIALOG_NEGATIVE_CLICKED_NO = "rate_dialog_negative_no";

    public static final String EVENT_RATE_DIALOG_CANCELLED = "rate_dialog_cancelled";
    public static final String LABEL_RATE_DIALOG_CANCELLED_STEP_1 = "rate_dialog_cancelled_step_1";
    public static final String LABEL_RATE_DIALOG_CANCELLED_STEP_2 = "rate_dialog_cancelled_step_2";


    //Screen Tracking Screen Names
    public static final String SCREEN_NAME_BACKUP = "Backup";
    /**
     * Title-case values with spaces, unlike the snake_case identifiers around them.
     */
    public static final String SCREEN_NAME_BUYFULL = "Buy Full";
    public static final String SCREEN_NAME_CHARTS = "Charts";
    public static final String SCREEN_NAME_HISTORY = "History";
    public static final String SCREEN_NAME_MAIN = "Main";
    public static final String SCREEN_NAME_MEDICINES = "Medicines";
    public static final String SCREEN_NAME_MEASURE_TYPES_LIST = "Measure Types List";
    public static final String SCREEN_NAME_MEDICINE_UNITS = "Medicine Units";
    public static final String SCREEN_NAME_NOTIFICATIONS = "Notifications";
    public static final String SCREEN_NAME_OBJECT_LIST = "Events List";
    public static final String SCREEN_NAME_PROFILES = "Profiles";

    // ===========================================================
    // Wizard-analytics
    // ===========================================================
    public static final String PARAM_WIZARD_STEPS_MADE = "wizard_steps_made";
    public static final String PARAM_WIZARD_TRY = "wizard_try";
    public static final String PARAM_WIZARD_STEP = "wizard_step";
    public static final String PARAM_WIZARD_MEDICATION_TIME = "wizard_medication_time";

    public static final String EVENT_WIZARD_PROGRESS = "wizard_progress_up";
    public static final String EVENT_WIZARD_FINISHED = "wizard_finished_up";
    public static final String EVENT_WIZARD_SKIPPED = "wizard_skipped_up";

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String EVENT_NAVIGATION_MAIN_SCREEN = "navigation_main_screen";
    /**
     * Each LABEL_NAVIGATION_, LABEL_PROFILES_ and LABEL_PRESCRIPTIONS_ value begins with the text
     * of its EVENT_ value, e.g. navigation_side_menu_feedback under navigation_side_menu.
     */
    public static final String EVENT_NAVIGATION_SIDE_MENU = "navigation_side_menu";
    public static final String EVENT_PROFILES_ACTION = "profiles_action";
    public static final String EVENT_PROFILES_PHOTO = "profiles_photo";
    public static final String EVENT_PRESCRIPTIONS_ACTION = "prescriptions_action";
    public static final String CATEGORY_BUY_FULL = "buy_full";
    public static final String EVENT_BUY_FULL_SOURCE = "buy_full_source";
    public static final String CATEGORY_NAVIGATION = "navigation";
    public static final String CATEGORY_PRESCRIPTIONS = "prescriptions";

    public static final String LABEL_NAVIGATION_MAIN_SCREEN_ADD_SCHEDULED_PRESCRIPTION = "navigation_main_screen_add_scheduled_prescription";
    public static final String LABEL_NAVIGATION_MAIN_SCREEN_CALENDAR = "navigation_main_screen_calendar";
    public static final String LABEL_NAVIGATION_SIDE_MENU_FEEDBACK = "navigation_side_menu_feedback";
    public static final String LABEL_NAVIGATION_SIDE_MENU_HANDBOOK = "navigation_side_menu_handbook";
    public static final String LABEL_NAVIGATION_SIDE_MENU_NEWS = "navigation_side_menu_news";
    public static final String LABEL_NAVIGATION_SIDE_MENU_OUR_APPS = "navigation_side_menu_our_apps";
    public static final String LABEL_NAVIGATION_SIDE_MENU_SETTINGS = "navigation_side_menu_settings";
    public static final String LABEL_PROFILES_ACTION_ADD = "profiles_action_add_";
    public static final String LABEL_PROFILES_ACTION_EDIT = "profiles_action_edit";
    public static final String LABEL_PROFILES_ACTION_DELETE = "profiles_action_delete";
    public static final String LABEL_PROFILES_ACTION_SHOW_MEDICATIONS = "profiles_action_show_medications";
    public static final String LABEL_PROFILES_PHOTO_CUSTOM_PHOTO = "profiles_photo_custom_photo";
    public static final String LABEL_PROFILES_PHOTO_DEFAULT_PHOTO = "profiles_photo_default_photo";
    public static final String LABEL_PROFILES_PHOTO_NO_PHOTO = "profiles_photo_no_photo";
    public static final String LABEL_PRESCRIPTIONS_ACTION_DELETE = "prescriptions_action_delete";
    public static final String LABEL_PRESCRIPTIONS_ACTION_EDIT = "prescriptions_action_edit";
    public static final String LABEL_PRESCRIPTIONS_ACTION_FINISH = "prescriptions_action_finish";
    public static final String LABEL_PRESCRIPTIONS_ACTION_SHOW_MEDICATIONS = "prescriptions_action_show_medications";
    /**
     * Most buy-full labels end in an underscore for an appended part; started and opened are the
     * only whole values.
     */
    public static final String LABEL_BUY_FULL_STARTED = "started";
    public static final String LABEL_BUY_FULL_OPENED = "opened";
    public static final String LABEL_BUY_FULL_BOTTOM_MENU = "buy_full_bottom_menu_";
    public static final String LABEL_BUY_FULL_NOTIFICATION = "buy_full_notification_";
    public static final String LABEL_BUY_FULL_NAV_MENU = "buy_full_nav_menu_";
    public static final String LABEL_BUY_FULL_ALERT_DIALOG = "buy_full_alert_dialog_";
    public static final String LABEL_BUY_FULL_FAB_SCHEDULE_MEASURE = "buy_full_fab_schedule_measure_";
    public static final String LABEL_BUY_FULL_FAB_SINGLE_MEASURE = "buy_full_fab_single_measure_";
    public static final String LABEL_BUY_FULL_TUTORIAL = "buy_full_tutorial_";
    public static final String LABEL_BUY_FULL_DAYS_COUNT = "buy_full_days_count_";
    public static final String LABEL_BUY_FULL_MEASURE_CHECKED = "buy_full_measure_checked_";
    public static final String LABEL_BUY_FULL_ADD_NEW_MEASURE = "buy_full_add_new_measure_";
    public static final String LABEL_BUY_FULL_EDIT_MEASURE_LIST = "buy_full_edit_measure_list_";
    public static final String LABEL_BUY_FULL_PEOPLE = "buy_full_people_";
    public static final String LABEL_BUY_FULL_WIDGET = "buy_full_widget_";
    public static final String LABEL_BUY_FULL_BACKUP = "buy_full_backup_";
    public static final String LABEL_BUY_FULL_RECIPE_MEASURES = "buy_full_recipe_measures_";
    public static final String LABEL_BUY_FULL_SETTINGS = "buy_full_settings_";
    public static final String CATEGORY_PROFILES = "profiles";
    /**
     * These four are package-private, so only classes in the analytics package, such as
     * AnalyticsEventManager and AnalyticsManager, can read them.
     */
    static final String CATEGORY_INTERNAL_PUSH = "internal_push";
    static final String EVENT_INTERNAL_PUSH_SHOWN = "internal_push_shown";
    static final String EVENT_INTERNAL_PUSH_CLICKED = "internal_push_clicked";
    /**
     * A user property that AnalyticsManager sets to "true" when the first-medication wizard
     * preference is on.
     */
    static final String PROPERTY_FINISHED_WIZARD = "finished_wizard";

    // ===========================================================
    // Fields
    // ===========================================================
    private static Analytics instance;
    /**
     * Created once in the constructor; every tracking method and setEnabled delegate to it.
     */
    private AnalyticsClient client;

    // ===========================================================
    // Constructors
    // ===========================================================
    private Analytics(Context context) {
        // The client is built with the Context given to the first getInstance call.
        client = new AnalyticsManager(context);
    }

    /**
     * Lazy and unsynchronized: the first call creates the instance, and later calls return it
     * unchanged and ignore their context argument.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    /**
     * Activate or deactivate Tracker
     *
     * @param enabled is Tracker active
     */
    public void setEnabled(boolean enabled) {
        // Switches Firebase collection through the client; collection starts enabled because the
        // AnalyticsManager constructor turns it on.
        client.setEnabled(enabled);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void trackEvent(String eventName, Bundle event) {
        // Sends the Bundle unchanged under eventName; the three-argument overload ends up here.
        client.trackEvent(eventName, event);
    }

    /**
     * @param category event category
     * @param action   action by user
     * @param label    what is applied with perform with the object
     */
    public void trackEvent(String category, String action, String label) {
        // Logged at error level whether or not collection is enabled.
        AppLogger.e("Analytics: track event: " + category + "/" + action + "/" + label);
        // The category becomes the event name, and action and label go into the Bundle built by
        // Utils.createArgs; e.g. buy_full, buy_full_source, opened sends an event named buy_full.
        trackEvent(category, Utils.createArgs(action, label));
    }

    /**
     * Only writes the purchase details to the log; nothing reaches the client.
     */
    public void trackPurchase(String sku, String transactionId, double price, String name, String currency) {

        // String concatenation uses Java's default double formatting, e.g. 4.99 stays "4.99" and 5
        // becomes "5.0".
        String p = "" + price;
        AppLogger.e("Analytics: track purchase with sku: " + sku + " / transactionId: " + transactionId + " / price: " + p + " / name: " + name + " / currency: " + currency);
    }

    /**
     * @param activity activity where user stands
     * @param screen   track context
     * @param clazz    activity class where user stands
     */
    public void trackScreen(Activity activity, String screen, Class clazz) {
        AppLogger.e("Analytics: track screen with name: " + screen + " / class: " + clazz);
        // The client receives the class as well, and AnalyticsManager reports only its simple
        // name.
        client.trackScreen(activity, screen, clazz);
    }

}
