package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One button of the status screen: its text and what pressing it does.
 */
@Parcelize
internal data class ButtonState(
    val text: TextResource,
    val action: PaymentStatusAction,
) : Parcelable {

    /** What the status store's executor does for a press: the action in the executor's terms. */
    val message: Message
        get() = when (action) {
            PaymentStatusAction.Continue -> Message.Dismiss
            is PaymentStatusAction.Retry -> Message.Refresh(restart = action.fromFailure)
            is PaymentStatusAction.Finish -> Message.ExitSdk(action.result)
            is PaymentStatusAction.Redirect -> Message.OpenUniversalLink(action.url, closeAfter = action.finish)
            is PaymentStatusAction.Pending -> action.url?.let { Message.OpenUniversalLink(it, closeAfter = false) } ?: Message.Dismiss
        }
}
