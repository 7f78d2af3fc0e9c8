/*
 * Bundles session-scoped checkout dependencies and lazily builds the web fallback command factory
 * from them.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CheckoutDependencies internal constructor(
    val sessionId: String,
    val paymentSettings: PaymentScreenDependencies,
    val configHolder: FeatureDependencies,
    val paymentActionsComponent: PaymentActionsComponent,
    val loggerProxy: FeatureComponents
) {
    /**
     * Built on first read only, so the config holder and logger proxy must be ready by then; later
     * reads reuse it.
     */
    val controller by lazy {
        WebFallbackCommandFactory(
            sessionId,
            configHolder.context,
            configHolder.settings,
            loggerProxy.navigator
        )
    }
}
