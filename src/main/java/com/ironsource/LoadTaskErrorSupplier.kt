/*
 * Zero-argument function object that returns ErrorFactory's default IronSourceError each time it
 * is invoked.
 */
package com.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import kotlin.jvm.internal.Lambda

internal object LoadTaskErrorSupplier : Lambda<IronSourceError>(0), () -> IronSourceError {
    override fun invoke(): IronSourceError = ErrorFactory.defaultError()
}
