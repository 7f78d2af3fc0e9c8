/*
 * Bundles a payment context's dependencies and builds a PaymentStatusStoreFactory on demand from
 * values taken from several of them.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentComponents(
    val scope: StatusParams,
    val contextId: String,
    val config: ZalvovikPaymentSdkContract.Payment.Config,
    val dependencies: FeatureDependencies,
    val navigation: PaymentScreenDependencies,
    val loggerFactory: FeatureComponents,
    val analytics: PaymentActionsComponent,
    val resources: ScreenDependencies,
    val clock: StateProvider,
) {
    /**
     * The factory is built on the first read of storeFactory and then reused. Kotlin's default
     * lazy is synchronized, so concurrent first reads still build it only once.
     */
    private val componentLazy = lazy {
        PaymentStatusStoreFactory(
            contextId,
            dependencies.storeFactory,
            dependencies.dispatchers,
            scope,
            analytics.getPaymentActionsObservable(),
            resources.paymentComponent,
            clock.paymentApi,
            dependencies.context,
            loggerFactory.navigator,
        )
    }

    val storeFactory: PaymentStatusStoreFactory by componentLazy
}
