/*
 * Forwards a save-wallet checkbox change to the view as an OnSaveWalletChecked store action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SaveCardToggleEmitter(private val target: YmView) : (Boolean) -> Unit {

    override fun invoke(saveCard: Boolean) {
        val action = YmWalletStore.Action.OnSaveWalletChecked(saveCard)
        target.dispatch(action)
    }
}
