package ru.zalvovik.mobile.paymentsdk.internal

import androidx.recyclerview.widget.DiffUtil
import java.math.BigDecimal

/**
 * A quick sum of the amount screen ([AmountInputFragment]): [Exact] sets the amount (the "All"
 * button, [Exact.isLimitAmount], sets the limit), [Increase] adds to the amount entered. [text] is
 * the chip's title; a sum that would pass the limit is disabled.
 */
sealed class AmountAction {

    abstract val amount: BigDecimal
    abstract val name: String
    abstract val isEnabled: Boolean

    val text: String get() = name

    abstract fun withEnabled(isEnabled: Boolean): AmountAction

    /** Whether the sum may be applied to [amount] within [limit]. */
    abstract fun canApply(amount: BigDecimal, limit: BigDecimal): Boolean

    data class Exact(
        override val amount: BigDecimal,
        override val name: String,
        val isLimitAmount: Boolean = false,
        override val isEnabled: Boolean = true,
    ) : AmountAction() {
        override fun withEnabled(isEnabled: Boolean) = copy(isEnabled = isEnabled)

        override fun canApply(amount: BigDecimal, limit: BigDecimal) = this.amount <= limit
    }

    data class Increase(
        override val amount: BigDecimal,
        override val name: String,
        override val isEnabled: Boolean = true,
    ) : AmountAction() {
        override fun withEnabled(isEnabled: Boolean) = copy(isEnabled = isEnabled)

        override fun canApply(amount: BigDecimal, limit: BigDecimal) = amount + this.amount <= limit
    }
}

/** The same title is the same chip; its contents by equality. */
internal class AmountActionDiffCallback : DiffUtil.ItemCallback<AmountAction>() {
    override fun areItemsTheSame(oldItem: AmountAction, newItem: AmountAction) = oldItem.text == newItem.text

    override fun areContentsTheSame(oldItem: AmountAction, newItem: AmountAction) = oldItem == newItem
}
