/*
 * Turns stored language codes into Locale objects and applies one of them to the app's resources.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public abstract class LocaleUtils {
    public static final HashSet CYRILLIC_LANGUAGES = new HashSet(Arrays.asList("ru", "uk", "be", "kk", "uz", "ky", "az"));
    public static final HashSet JAPANESE_LANGUAGES = new HashSet(Arrays.asList("ja"));

    public static Locale toLocale(String str) {
        // Eight underscore codes map to a language and a country, so "pt_BR" gives pt and BR.
        // Anything else is passed whole as the language: "de" gives Locale("de"), and an unlisted
        // code such as "es_MX" is not split.
        return "zh_CN".equals(str) ? Locale.SIMPLIFIED_CHINESE : "zh_TW".equals(str) ? Locale.TRADITIONAL_CHINESE : "pt_BR".equals(str) ? new Locale("pt", "BR") : "pt_PT".equals(str) ? new Locale("pt", "PT") : "lv_LV".equals(str) ? new Locale("lv", "LV") : "ta_IN".equals(str) ? new Locale("ta", "IN") : "te_IN".equals(str) ? new Locale("te", "IN") : "kn_IN".equals(str) ? new Locale("kn", "IN") : new Locale(str);
    }

    public static void setAppLocale(Context context, String str) {
        Locale locale = toLocale(str);
        // The JVM default locale changes too, so locale-aware formatting follows the same choice
        // as the resources.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        // The fresh Configuration carries only the locale list when it is applied with the current
        // display metrics.
        configuration.setLocales(new LocaleList(locale));
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
