package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.zalvovik.mobile.designsystem.R

/**
 * The balance shown at the end of a data row. A balance that does not cover the payment is
 * drawn in the danger colour.
 */
class CpBalanceView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    private var balanceEnoughToPay: Boolean = true

    fun getBalance(): String = text.toString()

    fun setBalance(balance: String) {
        text = balance
    }

    fun isBalanceEnoughToPay(): Boolean = balanceEnoughToPay

    fun setBalanceEnoughToPay(enough: Boolean) {
        balanceEnoughToPay = enough
        setTextColor(
            ContextCompat.getColor(
                context,
                if (enough) R.color.cp_text_secondary else R.color.cp_text_danger
            )
        )
    }
}
