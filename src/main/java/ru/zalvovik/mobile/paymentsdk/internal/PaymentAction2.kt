/*
 * Lists the payment scenarios as a sealed, Parcelable hierarchy, so a chosen scenario and its data
 * can be put in a Bundle or Intent and restored. A when over it must cover each subclass.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

@Parcelize
internal sealed class PaymentAction2 : Parcelable {

    @Parcelize
    internal data class SbpPullIn(val pocket: Pocket) : PaymentAction2(), Parcelable

    @Parcelize
    internal data class SbpWhiteLabelRefill(val pocket: Pocket) : PaymentAction2(), Parcelable

    /**
     * Unlike WhiteLabelWithdrawalC2c, the recipient message here may be null.
     */
    @Parcelize
    internal data class TransferC2c(
        val recipientPhoneNumber: String,
        val recipientMessage: String?,
        val isOldScenario: Boolean,
    ) : PaymentAction2(), Parcelable

    @Parcelize
    internal data class BookmakerWithdrawalC2c(val selectedPocket: Pocket) : PaymentAction2(), Parcelable

    @Parcelize
    internal data class WhiteLabelWithdrawalC2c(
        val pocket: Pocket,
        val recipientMessage: String,
    ) : PaymentAction2(), Parcelable

    @Parcelize
    internal data class WithdrawB2c(val selectedPocket: Pocket) : PaymentAction2(), Parcelable
}
