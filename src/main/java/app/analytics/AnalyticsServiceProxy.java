/*
 * Adapter that satisfies the measurement zzlb interface by forwarding each call unchanged to a
 * zzdy instance given at construction, returning its result. It keeps no state beside the delegate
 * and adds no checks, so nulls and failures pass straight through.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;
import com.google.android.gms.measurement.internal.zzjl;
import com.google.android.gms.measurement.internal.zzjm;
import com.google.android.gms.measurement.internal.zzlb;

import java.util.List;
import java.util.Map;

public final class AnalyticsServiceProxy implements zzlb
{
  /**
   * Set once in the constructor; every method reads it.
   */
  public final zzdy delegate;

  public AnalyticsServiceProxy(zzdy paramzzdy)
  {
    delegate = paramzzdy;
  }

  /**
   * The overloads from here through zzc map to delegate methods with the same name and arguments.
   */
  public final int zza(String paramString)
  {
    return delegate.zza(paramString);
  }

  public final Object zza(int paramInt)
  {
    return delegate.zza(paramInt);
  }

  public final List zza(String paramString1, String paramString2)
  {
    return delegate.zza(paramString1, paramString2);
  }

  public final Map zza(String paramString1, String paramString2, boolean paramBoolean)
  {
    return delegate.zza(paramString1, paramString2, paramBoolean);
  }

  public final void zza(Bundle paramBundle)
  {
    delegate.zza(paramBundle);
  }

  public final void zza(zzjl paramzzjl)
  {
    delegate.zza(paramzzjl);
  }

  public final void zza(zzjm paramzzjm)
  {
    delegate.zza(paramzzjm);
  }

  public final void zza(String paramString1, String paramString2, Bundle paramBundle)
  {
    delegate.zza(paramString1, paramString2, paramBundle);
  }

  public final void zza(String paramString1, String paramString2, Bundle paramBundle, long paramLong)
  {
    delegate.zza(paramString1, paramString2, paramBundle, paramLong);
  }

  public final void zzb(zzjl paramzzjl)
  {
    delegate.zzb(paramzzjl);
  }

  public final void zzb(String paramString)
  {
    delegate.zzb(paramString);
  }

  public final void zzb(String paramString1, String paramString2, Bundle paramBundle)
  {
    delegate.zzb(paramString1, paramString2, paramBundle);
  }

  public final void zzc(String paramString)
  {
    delegate.zzc(paramString);
  }

  /**
   * From here the names shift: zzf calls delegate.zza(), zzg calls zzf, zzh calls zzg, zzi calls
   * zzh and zzj calls zzi. Renaming these to match would change which value each returns.
   */
  public final long zzf()
  {
    return delegate.zza();
  }

  public final String zzg()
  {
    return delegate.zzf();
  }

  public final String zzh()
  {
    return delegate.zzg();
  }

  public final String zzi()
  {
    return delegate.zzh();
  }

  public final String zzj()
  {
    return delegate.zzi();
  }
}
