package ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation

import ru.zalvovik.mobile.paymentsdk.internal.DefaultSdkCreator
import ru.zalvovik.mobile.paymentsdk.internal.SdkContainer2
import ru.zalvovik.mobile.paymentsdk.internal.SdkContainerApi
import ru.zalvovik.mobile.paymentsdk.internal.ServiceLocator
import ru.zalvovik.mobile.paymentsdk.internal.TaggedLogger

/**
 * Implements Function0 so it can be passed directly to lazy(). The cast below throws if the
 * container is not SdkContainer2.
 */
internal object RootLoggerProvider : Function0<TaggedLogger> {
    override fun invoke(): TaggedLogger = TaggedLogger(
        "RootActivity",
        (ServiceLocator.getDependencies(SdkContainerApi::class.java, DefaultSdkCreator) as SdkContainer2)
            .navigator
            .logger
    )
}
