package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The new-card form's main button ([PaymentFlowDependencies.cards]): starts the payment by the new
 * card; a withdrawal to the card first has its confirmation code sent by SMS, and the code's screen
 * starts it ([NewCardWithdrawHandler]).
 */
internal class CardsFactoryInitializer(
    private val dependencies: PaymentFlowDependencies,
) : () -> SuspendingHandler {
    override fun invoke(): SuspendingHandler =
        if (dependencies.cardsParams.summary.method == PaymentMethodResponse.WITHDRAW) {
            SmsCodeSender(
                dependencies.sessionKey,
                dependencies.cardsParams,
                dependencies.interactorProvider.paymentInteractor,
                dependencies.screenDependencies.router,
            )
        } else {
            AddCardInteractor(
                dependencies.sessionKey,
                dependencies.cardsParams,
                dependencies.cardServiceHolder.cardApiService,
                dependencies.wallet.value as WalletApi,
                dependencies.screenDependencies.router,
            )
        }
}

/** The anti-fraud wallet API the card payment is started with. */
internal class WalletFactoryInitializer(
    private val dependencies: PaymentFlowDependencies,
) : () -> WalletApi {
    override fun invoke(): WalletApi = dependencies.apiProvider.walletApi
}

/** The payment's saved cards (pockets), as the card choice passed them. */
internal class PocketsFactoryInitializer(
    private val dependencies: PaymentFlowDependencies,
) : () -> List<Pocket> {
    override fun invoke(): List<Pocket> = dependencies.cardsParams.pockets
}
