package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Amounts as the payment screens show them ("1 234,50 ₽"). With [canShowOnlyZero] a zero amount is
 * shown as a bare "0 ₽".
 */
internal object MoneyFormatter {

    fun formatAmount(amount: Amount, canShowOnlyZero: Boolean = false): String =
        if (canShowOnlyZero && amount.amountValue.signum() == 0) {
            amount.formatAmount().replaceFirst("0,00", "0")
        } else {
            amount.formatAmount()
        }
}
