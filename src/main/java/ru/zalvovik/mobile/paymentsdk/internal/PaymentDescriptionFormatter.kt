package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.text.SpannableString
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDescription

internal fun PaymentDescription.toSpannable(
    context: Context,
    dateUtil: DateFormatter
): SpannableString {
    // The when has no else branch, so a new PaymentDescription subtype must get a case here. Icon
    // yields empty text, and NewLine yields one line break.
    return when (this) {
        is PaymentDescription.Date -> SpannableString(dateUtil.format(this.value))
        is PaymentDescription.Icon -> SpannableString("")
        is PaymentDescription.NewLine -> SpannableString("\n")
        is PaymentDescription.Text -> SpannableString(this.value)
        is PaymentDescription.Money -> SpannableString(MoneyAmount(this.value).formatAmount())
    }
}
