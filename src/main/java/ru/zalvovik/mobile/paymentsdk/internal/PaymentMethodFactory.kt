/*
 * Picks the presenter for a transfer session from the kind of PaymentTransfer it is given. A
 * BookmakerC2c config gets an SbpTransferConfirmation wired with the SMS-code API, the router, the
 * options repository and the payment gateway. A WalletC2cTransfer gets an SbpTransferSmsScreen
 * that needs only the session id, the config, the SMS-code API and the router.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentMethodFactory(
    private val sessionId: String,
    private val config: PaymentTransfer,
    private val settingsProvider: SplashComponent.SmsCodeServiceApiHolder,
    private val serviceLocator: PaymentScreenDependencies,
    private val navigator: FeatureDependencies,
    private val storage: FeatureComponents,
    private val analytics: OptionsRepositoryProvider,
    private val paymentRepository: SdkComponents
) {
    /**
     * The presenter is computed on first read and reused after that. Because the when is used as a
     * value with no else branch, it must cover every PaymentTransfer case.
     */
    val presenter by lazy {
        when (config) {

            is PaymentTransfer.BookmakerC2c -> {

                // The smart cast lets config be passed directly as sbpTransferInfo.
                SbpTransferConfirmation(
                    paymentId = sessionId,
                    sbpTransferInfo = config,
                    smsCodeServiceApi = settingsProvider.smsCodeServiceApi,
                    appRouter = serviceLocator.router,
                    optionsRepository = analytics.component,
                    paymentRepository = paymentRepository.gateway
                )
            }

            is PaymentTransfer.WalletC2cTransfer -> {
                SbpTransferSmsScreen(sessionId, config, settingsProvider.smsCodeServiceApi, serviceLocator.router)
            }
        }
    }
}
