/*
 * Models the carousel's items as a closed set: three auto-select choices, revert and cancel
 * actions, and a deposit entry with balance and currency; it is internal to its module.
 */
package com.meldalor.superexpress.impl.fon.domain.models

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

internal sealed class SuperexpressCarouselItem {
    /**
     * The shared abstract flags let a caller read selection and availability without checking
     * which of the three kinds it holds.
     */
    sealed class AutoSelect : SuperexpressCarouselItem() {
        abstract val isSelected: Boolean
        abstract val isAvailable: Boolean

        data class Pool(override val isSelected: Boolean, override val isAvailable: Boolean) : AutoSelect()
        data class Random(override val isSelected: Boolean, override val isAvailable: Boolean) : AutoSelect()
        data class Bookmakers(override val isSelected: Boolean, override val isAvailable: Boolean) : AutoSelect()
    }

    data class RevertSelection(val isAvailable: Boolean) : SuperexpressCarouselItem()

    data class CancelSelection(val isAvailable: Boolean) : SuperexpressCarouselItem()

    data class MakeDeposit(
        val balance: BigDecimal,
        val isHighlighted: Boolean,
        val isAvailable: Boolean,
        val currency: ICurrency
    ) : SuperexpressCarouselItem()
}
