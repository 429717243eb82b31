/*
 * Zero-argument function object that, on each call, builds an IronSourceError through ErrorFactory
 * with a message stating the load task config is null.
 */
package com.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import kotlin.jvm.internal.Lambda

internal object NullLoadTaskConfigError : Lambda<IronSourceError>(0), () -> IronSourceError {
    override fun invoke(): IronSourceError = ErrorFactory.errorWithMessage("Load task config is null")
}
