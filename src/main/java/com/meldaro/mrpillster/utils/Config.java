/*
 * Holds the app's constants: avatar and icon asset file names, numeric limits, default day-part
 * hours and summary times, dialog tags, and the request, message, notification and in-app purchase
 * codes. The private constructor means it is never instantiated. Nested interfaces group related
 * codes, and their fields are implicitly public static final. Array constants are read by
 * position, so inserting or reordering entries shifts the index of every later element.
 */
package com.meldaro.mrpillster.utils;

public class Config {

    public static final boolean DEBUG = false;
    public static final boolean REQUIRE_PERMISSION_CHECK = false;

    private Config() {
    }

    /**
     * Index 0 holds the same name as CAMERA_AVATAR and index 1 the same as EMPTY_PROFILE_AVATAR.
     * ALL_PROFILE_AVATAR does not appear in this list.
     */
    public static final String[] AVATARS = {
        "default_camera.png",
        "default_00.png",
        "default_01.png",
        "default_02.png",
        "default_03.png",
        "default_04.png",
        "default_05.png",
        "default_06.png",
        "default_07.png",
        "default_08.png",
        "default_09.png",
        "default_10.png",
        "default_11.png",
        "default_12.png",
        "default_13.png",
        "default_14.png",
        "default_15.png",
        "default_16.png"
    };
    public static final String EMPTY_PROFILE_AVATAR = "default_00.png";
    public static final String ALL_PROFILE_AVATAR = "default_all.png";
    public static final String CAMERA_AVATAR = "default_camera.png";
    public static final String CUSTOM_AVATAR_PREFIX = "ava_";
    /**
     * The int 0 is converted to text by string concatenation, so the value is "ava_0" and carries
     * the custom-avatar prefix.
     */
    public static final String CUSTOM_AVATAR_TEMP = CUSTOM_AVATAR_PREFIX + 0;

    public static final int MAX_COUNTER_ID_VALUE = 10_000;
    public static final int NOTIFICATION_GROUP_ID = 3939;
    public static final int TIME_FORMAT_HOUR_DIFFERENCE = 12;
    /**
     * Default day-part starts on a 24-hour clock: night 0, morning 6, afternoon 12, evening 18,
     * with the evening ending at 24. Together the starts split a day into four six-hour spans.
     */
    public static final int DEFAULT_DAY_TIME_MORNING_START = 6;
    public static final int DEFAULT_DAY_TIME_AFTERNOON_START = 12;
    public static final int DEFAULT_DAY_TIME_EVENING_START = 18;
    public static final int DEFAULT_DAY_TIME_NIGHT_START = 0;
    public static final int DEFAULT_DAY_TIME_EVENING_END = 24;
    public static final int AVATAR_PHOTO_SIZE = 300;
    /**
     * The product is evaluated in int arithmetic and gives 86,400,000. That is far below
     * Integer.MAX_VALUE, but scaling it by 30 days would give 2,592,000,000 and overflow an int.
     */
    public static final int AUTO_BACKUP_INTERVAL = 24 * 60 * 60 * 1000; //once a day

    public static final String EMPTY_MEASURE_NAME = "-";

    public static final String DEFAULT_MORNING_SUMMARY = "08:00";
    public static final String DEFAULT_EVENING_SUMMARY = "20:00";
    public static final int NUMBER_OF_PROFILES_IN_FREE_VERSION = 2;
    public static final int NUMBER_OF_PAGES = 50_000;
    /**
     * Integer division puts this at 25,000, the midpoint of the page range, which leaves 25,000
     * pages on either side of it.
     */
    public static final int TODAY_PAGE = NUMBER_OF_PAGES / 2;

    public static final String DAY_TIME_DIALOG_TAG = "day_time_dialog_tag";
    public static final String HOUR_PICKER_DIALOG_TAG = "hour_picker_dialog_tag";

    public static final String FOOD_NOTIFICATION_ID = "food_notification_id";

    public interface Delays {
        int ALARM = 180_000;
    }

    public interface Requests {
        int REQUEST_PURCHASE = 12321;
        int REQUEST_READ_PERMISSIONS = 12323;
        int REQUEST_INVITE = 12324;
    }

    public interface Notifications {
        /**
         * Both ids sit at the top of the int range, one apart from each other. That keeps them
         * numerically far from NOTIFICATION_GROUP_ID (3939) and from values up to
         * MAX_COUNTER_ID_VALUE (10,000).
         */
        int INTERNAL_NOTIFICATION_ID = Integer.MAX_VALUE - 50;
        int FIREBASE_NOTIFICATION_ID = Integer.MAX_VALUE - 49;
    }

    public interface Messages {
        int STOP_ALARM = 123;
        int CAN_FINISH_ALARM = 124;
        int ANIMATE_PILL = 144;
        int CHECK_AUTOBACKUP = 145;
    }

    public static final String[] MEASURE_TYPE_ICONS = {
            "ic_single_measure.xml",
            "ic_ad.xml",
            "ic_blood_glucose.xml",
            "ic_body_fat.xml",
            "ic_consumed_calories.xml",
            "ic_expended_calories.xml",
            "ic_mood.xml",
            "ic_pain.xml",
            "ic_pulse.xml",
            "ic_steps.xml",
            "ic_temperature.xml",
            "ic_weight.xml"
    };

    public static final String[] MEDICINE_ICONS = {
            "ic_medicine_1.xml",
            "ic_medicine_2.xml",
            "ic_medicine_3.xml",
            "ic_medicine_4.xml",
            "ic_medicine_5.xml"
    };

    public static final long UPCOMING_MEDICATION_COUNT = 7;

    public static final String AUTH_EMAIL = "account@mail.example";
    public static final String AUTH_PASS = "YOUR_AUTH_PASSWORD";

    public interface Sound {
        String NONE = "";
    }

    /**
     * Each product id has a _SPLIT twin that is the same text with every underscore removed. For
     * example, pro_subscription_for_year becomes prosubscriptionforyear. Keep both halves of a
     * pair in step when editing.
     */
    public interface IAP {
        String TEST = "android.test.purchased";
        int BILLING_VERSION = 3;
        String TYPE_IAP = "inapp";
        String TYPE_SUBSCRIBE = "subs";

        String FULL_VERSION = "pro_version";
        String FULL_VERSION_SPLIT = "proversion";
        String FULL_VERSION_BY_INVITE_DISCOUNT = "pro_version_by_invite_discount";
        String FULL_VERSION_BY_INVITE_DISCOUNT_SPLIT = "proversionbyinvitediscount";
        String FULL_VERSION_ALL_INVITED_DISCOUNT = "pro_version_all_invited_discount";
        String FULL_VERSION_ALL_INVITED_DISCOUNT_SPLIT = "proversionallinviteddiscount";
        String FULL_VERSION_SUBSCRIPTION = "pro_subscription";
        String FULL_VERSION_SUBSCRIPTION_SPLIT = "prosubscription";
        String FULL_VERSION_YEAR_SUBSCRIBE = "pro_subscription_for_year";
        String FULL_VERSION_YEAR_SUBSCRIBE_SPLIT = "prosubscriptionforyear";
        String FULL_VERSION_YEAR_SUBSCRIBE_TRIAL = "pro_subscription_for_year_trial";
        String FULL_VERSION_YEAR_SUBSCRIBE_TRIAL_SPLIT = "prosubscriptionforyeartrial";
    }

}
