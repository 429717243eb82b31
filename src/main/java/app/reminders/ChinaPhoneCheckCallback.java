/*
 * Serves as the completion listener for a Remote Config task and as two other callback interfaces,
 * storing four untyped objects whose meaning depends on the use. As a task listener it activates
 * the values on success. It then matches the device manufacturer and model against the
 * comma-separated china_phones list and, on the first hit, passes a warning with web-page and
 * disable actions to h0. The two a methods only cast the same four fields to different types and
 * forward them, with their argument, to x_2.
 */
package app.reminders;

import android.app.Activity;
import android.os.Build;

import com.applovin.impl.a0_2;
import com.applovin.impl.dc;
import com.applovin.impl.ec;
import com.applovin.impl.lb;
import com.applovin.impl.r_2;
import com.applovin.impl.sdk.j_2;
import com.applovin.impl.x_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Shared callback; what the fields hold depends on which of the implemented interfaces is used.
 */
public final class ChinaPhoneCheckCallback implements OnCompleteListener, r_2.b_2, ec.a_2 {
    public final Object config;
    public final Object activity;
    public final Object manufacturer;
    public final Object model;

    @Override
    public void a(lb item, dc adUnit) {
        // The casts assume the constructor received the x_2, j_2, z_2 and a0_2 values in that
        // order; any other order fails here with ClassCastException.
        x_2.c((x_2) config, (j_2) this.activity, (z_2) manufacturer, (a0_2) model, item, adUnit);
    }

    public ChinaPhoneCheckCallback(Object object0, Object object, Object object2, Object object3) {
        config = object0;
        activity = object;
        manufacturer = object2;
        model = object3;
    }

    @Override
    public void a(Activity activity) {
        // Here the same fields are read as dc, z_2, a0_2 and j_2, so the constructor argument
        // order must match the interface in use.
        x_2.b((dc) config, (z_2) this.activity, (a0_2) manufacturer, (j_2) model, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override
    public void onComplete(Task task) {
        String str;
        if (task.isSuccessful()) {
            ((FirebaseRemoteConfig) config).activate();
        }
        // The list is read even when the task failed, using the values already active. Example:
        // "xiaomi,,oppo" splits into xiaomi, an empty entry that is skipped, and oppo.
        for (String str2 : ((FirebaseRemoteConfig) config).getString("china_phones").split(",")) {
            if (str2.isEmpty()) {
                continue;
            }
            // Manufacturer and model are lowercased but the entries are not, so only lowercase
            // entries can match. contains also covers equality: model "oppo a5" matches entry
            // "oppo". A null manufacturer or model is simply not tested.
            if (((String) manufacturer) != null && (((String) manufacturer).toLowerCase().equals(str2) || ((String) manufacturer).toLowerCase().contains(str2)) || (str = (String) model) != null && (str.toLowerCase().equals(str2) || str.toLowerCase().contains(str2))) {
                MainActivity mainActivity = (MainActivity) activity;
                // Returns after the first match, so at most one warning is passed on. The message
                // uses Build.MANUFACTURER rather than the stored manufacturer field.
                com.bumptech.glide.c_2.h0(mainActivity, mainActivity.getString(R.string.check_reason_link) + ": " + Build.MANUFACTURER + "\n" + mainActivity.getString(R.string.check_phoneForChina), "tag_notifications", new ActionClickListener(mainActivity, 0), new ActionClickListener(mainActivity, 1), R.drawable.ic_warning, R.color.warning);
                return;
            }
        }
    }
}
