package ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation

import ru.zalvovik.mobile.paymentsdk.internal.SdkLoggingContainer
import ru.zalvovik.mobile.paymentsdk.internal.TaggedLogger

/**
 * Implements Function0 so it can be passed directly to lazy(). The cast below throws if the
 * container is not SdkLoggingContainer.
 */
internal object RootLoggerProvider : Function0<TaggedLogger> {
    override fun invoke(): TaggedLogger = TaggedLogger(
        "RootActivity",
        (SdkLoggingContainer.Factory.createSdk as SdkLoggingContainer)
            .navigator
            .logger
    )
}
