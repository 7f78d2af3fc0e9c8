/*
 * Reacts only to mobile wallet number edits in the TinkoffPay store and ignores every other
 * intent. When the text differs from the number in state, it validates the text as a phone number.
 * It then dispatches one result with the new number, an error string id and whether the next
 * button is enabled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class PhoneValidationStep(private val phoneValidator: PhoneNumberValidator) :
    ActionReducer<TinkoffPayStore.Intent, TinkoffPayStore.State, MobileStoreFactory.Result, TinkoffPayStore.Label> {
    override suspend fun executeSuspend(intent: TinkoffPayStore.Intent, handler: EventHandler<in TinkoffPayStore.Intent, *, TinkoffPayStore.State, MobileStoreFactory.Result, TinkoffPayStore.Label>) {
        when (intent) {
            is TinkoffPayStore.Intent.OnMobileWalletChanged -> {
                val changedText = intent.changedText
                // Identical text produces no result, so repeated events for the same input cause
                // no extra dispatch.
                if (handler.state.mobileWalletNumber == changedText) {
                    return
                } else {
                    val result = phoneValidator.validate(changedText)
                    val isButtonEnabled = result.isValid
                    // Only INCORRECT_ERROR shows a message. TOO_SHORT_ERROR maps to cp_empty just
                    // like VALID, so a partly typed number shows no error. The button still
                    // follows result.isValid.
                    val phoneErrorId = when (result) {
                        PhoneNumberValidator.PhoneValidationResult.VALID -> R.string.cp_empty
                        PhoneNumberValidator.PhoneValidationResult.TOO_SHORT_ERROR -> R.string.cp_empty
                        PhoneNumberValidator.PhoneValidationResult.INCORRECT_ERROR -> R.string.cp_enter_phone_number_incorrect_error
                    }
                    // The number goes into state here, so the next edit is compared against this
                    // text.
                    handler.dispatch(
                        MobileStoreFactory.Result.OnMobileWalletChanged(
                            walletNumberError = phoneErrorId,
                            walletNumber = changedText,
                            isNextButtonEnable = isButtonEnabled
                        )
                    )
                }
            }
            else -> Unit
        }
    }
}
