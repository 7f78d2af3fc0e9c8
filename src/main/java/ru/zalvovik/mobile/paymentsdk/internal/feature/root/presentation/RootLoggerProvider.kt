package ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation

import ru.zalvovik.mobile.paymentsdk.internal.SdkContainer2
import ru.zalvovik.mobile.paymentsdk.internal.TaggedLogger

/**
 * Implements Function0 so it can be passed directly to lazy(). The cast below throws if the
 * container is not SdkContainer2.
 */
internal object RootLoggerProvider : Function0<TaggedLogger> {
    override fun invoke(): TaggedLogger = TaggedLogger(
        "RootActivity",
        (SdkContainer2.Factory2.createSdk as SdkContainer2)
            .navigator
            .logger
    )
}
