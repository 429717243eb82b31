/*
 * Starts a Flutter screen on a shared engine. launchFlutter stores the requested locale in a
 * static field, then reuses the engine cached under "flutter_engine" or creates, runs and caches a
 * new one. It then registers a purchases method channel on that engine and opens FlutterActivity
 * bound to the cached engine.
 */
package app.ui;

import android.app.Activity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class FlutterLauncher {
    /**
     * Locale codes written in Android resource-qualifier form, such as zh-rTW.
     */
    public static final List FLUTTER_LOCALES = Collections.unmodifiableList(Arrays.asList("zh-rTW", "zh-rCN", "te-rIN", "ta-rIN", "lv-rLV", "kn-rIN"));
    /**
     * engine and locale are static, so they hold the values from the latest launch.
     */
    public static FlutterEngine engine = null;
    public static String locale = null;

    public static void launchFlutter(Activity activity, String str) {
        FlutterEngine flutterEngine;
        locale = str;
        FlutterEngine cachedEngine = FlutterEngineCache.getInstance().get("flutter_engine");
        engine = cachedEngine;
        if (cachedEngine == null) {
            // No cached engine yet: start one and cache it for FlutterActivity
            flutterEngine = new FlutterEngine(activity);
            engine = flutterEngine;
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put("flutter_engine", engine);
        } else {
            flutterEngine = cachedEngine;
        }
        if (flutterEngine != null) {
            // The channel handler is registered on every launch, which replaces any handler set
            // before under the same channel name on that engine.
            new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.meldaro.module_purchases_channel").setMethodCallHandler(new PurchasesMethodCallHandler(activity));
            // destroyEngineWithActivity(true) makes the activity destroy the engine when the
            // activity is destroyed.
            activity.startActivity(FlutterActivity.withCachedEngine("flutter_engine").destroyEngineWithActivity(true).build(activity));
        } else {
            throw new IllegalArgumentException("UtilsFlutter: flutter engine has not been initialized!");
        }
    }
}
