/*
 * Handles the save-card toggle in the bank account form store. Every toggle is dispatched as a
 * SavePocketChanged result. Turning it off first publishes a warning dialog effect, and all other
 * actions are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountEffect as Effect
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState as PaymentFormModel
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountStoreFactory.Result as PaymentFormMessage

internal class SaveCardEffectHandler :
    ActionReducer<PaymentFormAction, PaymentFormModel, PaymentFormMessage, Effect> {
    override suspend fun executeSuspend(
        action: PaymentFormAction,
        eventHandler: EventHandler<in PaymentFormAction, *, PaymentFormModel, PaymentFormMessage, Effect>
    ) {
        // Any other action returns here without publishing or dispatching.
        val saveCardToggled = action as? PaymentFormAction.SaveCardToggled ?: return
        val newValue = saveCardToggled.checked
        // Only unchecking warns; checking just updates the state.
        if (!newValue) {
            // The dialog only dismisses, and the change below is dispatched regardless, so the
            // warning does not stop the user.
            val dialogEffect = Effect.Dialog(
                BehaviorError(
                    behavior = DialogAction.DISMISS_DIALOG,
                    message = TextResource.Res(R.string.cp_save_account_warning),
                    title = R.string.cp_attention
                )
            )
            eventHandler.publish(dialogEffect)
        }
        // Dispatched for both values, so the form state always follows the toggle.
        val intent = PaymentFormMessage.SavePocketChanged(newValue)
        eventHandler.dispatch(intent)
    }
}
