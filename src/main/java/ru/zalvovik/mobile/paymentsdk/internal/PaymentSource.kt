package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** Where an SBP withdrawal takes the money from, as the bank choice ([SbpBanksScreen]) gets it. */
internal sealed class PaymentSource : Parcelable {
    /** The customer's pocket chosen on the pocket list. */
    @Parcelize
    data class SbpPocket(val pocket: Pocket) : PaymentSource()

    /** A white-label C2C withdrawal from [pocket], with the merchant's message to the recipient. */
    @Parcelize
    data class WhiteLabelPocket(val pocket: Pocket, val recipientMessage: String) : PaymentSource()

    /** A transfer to [recipientPhoneNumber] (the host's config): the recipient's bank, then the amount. */
    @Parcelize
    data class PhoneTransfer(val recipientPhoneNumber: String) : PaymentSource()

    /** The old transfer to [recipientPhoneNumber]: the payment's own amount, with the host's [recipientMessage]. */
    @Parcelize
    data class OldPhoneTransfer(val recipientPhoneNumber: String, val recipientMessage: String?) : PaymentSource()

    /** An SBP pull-in into [pocket]: the customer's bank the money comes from, then the transfer's confirmation. */
    @Parcelize
    data class PullIn(val pocket: Pocket) : PaymentSource()

    /** A white-label SBP refill of [pocket]: the customer's bank the money comes from, then the transfer's confirmation. */
    @Parcelize
    data class WhiteLabelRefill(val pocket: Pocket) : PaymentSource()

    /** A bookmaker C2C withdrawal from [pocket]: the recipient's bank, then the message to it and its code. */
    @Parcelize
    data class FromPocket(val pocket: Pocket) : PaymentSource()
}
