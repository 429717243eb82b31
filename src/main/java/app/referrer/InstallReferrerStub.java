/*
 * An abstract Binder base for an implementation of the install-referrer interface.
 */
package app.referrer;

import android.os.Binder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends Binder implements InstallReferrerInterface, IInterface {
    public static final int transactionCode = 0;
}
