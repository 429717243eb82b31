/*
 * Shared instance whose getVersion passes on the int from K0_2.p() unchanged.
 */
package app.version;

import com.yandex.mobile.ads.impl.K0_2;

public final class VersionProvider {
    public static final VersionProvider INSTANCE = new VersionProvider();

    public final int getVersion() {
        return K0_2.p();
    }
}
