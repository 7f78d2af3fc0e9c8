package ru.zalvovik.mobile.paymentsdk.internal

internal class CheckoutDependencies internal constructor(
    val sessionId: String,
    val paymentSettings: PaymentSettings,
    val configHolder: ConfigHolder,
    val paymentActionsComponent: PaymentActionsComponent,
    val loggerProxy: LoggerProxy
) {
    /**
     * Created on first access and then reused for the life of this object.
     */
    val controller by lazy {
        WebFallbackCommandFactory(
            sessionId,
            configHolder.context,
            configHolder.settings,
            loggerProxy.getLogger()
        )
    }
}
