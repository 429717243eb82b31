/*
 * Marker annotation with no members; SOURCE retention drops it from compiled classes.
 */
package com.google.android.gms.flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagSource {
}
