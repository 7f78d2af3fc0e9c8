package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * The labels [EventHandlerStep], its one reader, turns into navigation or a dialog. Nothing sends
 * them.
 */
internal interface PaymentEvent {

    sealed class PaymentFailed {
        object Back : PaymentFailed()

        data class ShowError(val error: BehaviorError) : PaymentFailed()

        /** The SMS code was sent to [phone]: the code screen for [confirmation] follows. */
        data class CodeSent(
            val phone: String,
            val response: SendMessageResponse,
            val confirmation: SmsCodeCase,
        ) : PaymentFailed()

        object Replace : PaymentFailed()
    }
}
