package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.R

/**
 * How the payment details screen ([PaymentDetailsFragment]) shows a payment: the paying bank's logo
 * (by URL) and whether its icon is visible, as the card screens pass them, and the screen's title:
 * a bookmaker's refill by push to a card is a top-up, any other payment a payment.
 */
internal sealed class PaymentDetailsMode : Parcelable {

    abstract val logoUrl: String?
    abstract val isIconVisible: Boolean

    @get:StringRes
    abstract val title: Int

    @Parcelize
    data class Standard(override val logoUrl: String?, override val isIconVisible: Boolean) : PaymentDetailsMode() {
        override val title: Int get() = R.string.cp_payment_details
    }

    @Parcelize
    data class BookmakerRefillPushCard(override val logoUrl: String?, override val isIconVisible: Boolean) : PaymentDetailsMode() {
        override val title: Int get() = R.string.cp_refill_details
    }
}
