package ru.zalvovik.mobile.paymentsdk.internal

internal class SaveCardToggleEmitter(private val target: BaseBindingScreen) : (Boolean) -> Unit {

    /**
     * Each call emits a new event; repeated values are not filtered.
     */
    override fun invoke(saveCard: Boolean) {
        val action = PaymentStore4.Action2.SaveWalletToggled(saveCard)
        target.eventSubject.onNext(action)
    }
}
