/*
 * Holds the formatted amounts shown in a payment summary and writes them to and reads them from a
 * Parcel. The factory turns a payment summary, and optionally a fees response, into display
 * strings, and fees from the response take precedence over those in the summary. Writing and
 * reading must keep the same field order, because the creator reads the values back by position.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.FeesResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal data class PaymentInfoViewState(
    val amount: String,
    val commission: String,
    val amountWithCommission: String,
    val recipient: String?,
    val amountLabel: TextResource,
    val showPaymentInfo: Boolean,
    val expiresAt: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(amount)
            writeString(commission)
            writeString(amountWithCommission)
            // writeString accepts null, so the recipient may be absent, and the creator reads it
            // back without a non-null assertion.
            writeString(recipient)
            writeParcelable(amountLabel, flags)
            writeInt(if (showPaymentInfo) 1 else 0)
            // A nullable Long is written as a flag int, followed by the value only when it is
            // present. For example, null writes just 0, and 42 writes 1 and then 42.
            if (expiresAt == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(expiresAt)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentInfoViewState> {
        override fun createFromParcel(parcel: Parcel): PaymentInfoViewState {
            return PaymentInfoViewState(
                amount = parcel.readString()!!,
                commission = parcel.readString()!!,
                amountWithCommission = parcel.readString()!!,
                recipient = parcel.readString(),
                amountLabel = parcel.readParcelable<TextResource>(PaymentInfoViewState::class.java.classLoader)!!,
                showPaymentInfo = parcel.readInt() != 0,
                expiresAt = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PaymentInfoViewState?> {
            return arrayOfNulls(size)
        }
    }

    object PaymentInfoViewStateFactory {
        fun create(
            paymentSummary: PaymentSummary,
            recipient: String? = null,
            feesResponse: FeesResponse? = null,
            withExpirationTime: Boolean = true
        ): PaymentInfoViewState? {
            // A zero amount yields no view state. compareTo is used so that both 0.00 and 0 count
            // as zero, which equals would not do because it also compares scale.
            if (paymentSummary.amount.compareTo(BigDecimal.ZERO) == 0) return null

            val amountText = MoneyFormatter.formatAmount(
                amount = Amount(paymentSummary.amount),
                canShowOnlyZero = false
            )

            // Order of choice: a fees response overrides the summary. Without one, a mobile
            // purchase or missing fees gives an empty string.
            val commissionText = when {
                feesResponse != null -> MoneyFormatter.formatAmount(
                    amount = Amount(feesResponse.customerFeesAmount),
                    canShowOnlyZero = false
                )
                paymentSummary.viewStyle == ViewStyle.MOBILE_PURCHASE || paymentSummary.customerFeesAmount == null -> ""

                else -> MoneyFormatter.formatAmount(
                    amount = Amount(paymentSummary.customerFeesAmount),
                    canShowOnlyZero = false
                )
            }

            // Chosen by the same rules as the commission text.
            val amountWithCommissionText = when {
                feesResponse != null -> MoneyFormatter.formatAmount(
                    amount = Amount(feesResponse.amountWithFees),
                    canShowOnlyZero = false
                )
                paymentSummary.viewStyle == ViewStyle.MOBILE_PURCHASE || paymentSummary.amountWithFees == null -> ""

                else -> MoneyFormatter.formatAmount(
                    amount = Amount(paymentSummary.amountWithFees),
                    canShowOnlyZero = false
                )
            }

            val amountLabelText = if (paymentSummary.viewStyle == ViewStyle.MOBILE_PURCHASE) {
                TextResource.StringRes(R.string.cp_refill_label)
            } else {
                TextResource.StringRes(R.string.cp_amount_label)
            }

            // Mobile purchases hide the payment info block and use the refill label instead of the
            // amount label.
            val showPaymentInfo = paymentSummary.viewStyle != ViewStyle.MOBILE_PURCHASE

            return PaymentInfoViewState(
                amount = amountText,
                commission = commissionText,
                amountWithCommission = amountWithCommissionText,
                recipient = recipient,
                amountLabel = amountLabelText,
                showPaymentInfo = showPaymentInfo,
                expiresAt = if (withExpirationTime) paymentSummary.expiresAt else null
            )
        }
    }
}
