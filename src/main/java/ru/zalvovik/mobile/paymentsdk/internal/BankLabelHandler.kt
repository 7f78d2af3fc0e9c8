package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The wallet store's labels, as [BankBindings] names their handler: closing goes back, the payment's
 * next actions replace the screen, an error shows in the fragment's dialog.
 */
internal class BankLabelHandler(
    private val bankStore: WalletBinder,
    private val callback: BaseRootFragment<*>,
) : suspend (WalletStore.Label) -> Unit {

    override suspend fun invoke(label: WalletStore.Label) {
        when (label) {
            WalletStore.Label.CloseScreen -> bankStore.router.back()
            is WalletStore.Label.OpenActions -> bankStore.router.replaceScreen(PaymentScreenState(label.paymentSummary))
            is WalletStore.Label.Error -> ErrorDialogShower(callback).showError(label.behaviorError)
        }
    }
}
