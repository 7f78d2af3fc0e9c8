package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Why the splash runs again: the user asked ([Manual]), the payment status failed (the device is
 * registered anew), or the status carries a value (an e-mail confirmation token) for the next reads.
 */
internal sealed class RestartCase : Parcelable {
    @Parcelize
    object Manual : RestartCase()

    @Parcelize
    object PaymentStatusFailed : RestartCase()

    @Parcelize
    data class PaymentStatusWithValue(val value: String?) : RestartCase()
}
