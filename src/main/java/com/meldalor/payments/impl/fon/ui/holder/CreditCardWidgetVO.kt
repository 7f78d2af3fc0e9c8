/*
 * Models a credit card widget as a sealed set of immutable view objects, one data class per
 * display variant, plus an enum that maps integer codes to widget states. Default, Select and
 * Normal hold the same card display fields, while EditFilled holds editable cardholder, name,
 * expiry and favorite data.
 */
package com.meldalor.payments.impl.fon.ui.holder

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

sealed class CreditCardWidgetVO : IViewObject {

    enum class CreditCardWidgetState(val value: Int) {
        DEFAULT(0), NORMAL(1), SELECT(2), EDIT_EMPTY(3), EDIT_FILLED(4);

        companion object {
            /**
             * Unknown codes fall back to DEFAULT, so find(7) gives DEFAULT while find(2) gives
             * SELECT.
             */
            fun find(value: Int) = values().find { it.value == value } ?: DEFAULT
        }
    }

    abstract val id: String

    /**
     * Declaring equals and hashCode abstract forces every subclass to supply them; the data
     * classes generate both from all constructor properties.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    data class Default(
            override val id: String,
            val cardMaskId: String,
            val bankName: IStringVO,
            val cardNumber: IStringVO,
            val bankTypeIcon: IImageVO?,
            val icon: IImageVO,
            val canEdit: Boolean,
            val canDelete: Boolean
    ) : CreditCardWidgetVO()

    data class Select(
            override val id: String,
            val cardMaskId: String,
            val bankName: IStringVO,
            val cardNumber: IStringVO,
            val bankTypeIcon: IImageVO?,
            val icon: IImageVO,
            val canEdit: Boolean,
            val canDelete: Boolean
    ) : CreditCardWidgetVO()

    data class EditFilled(
            override val id: String,
            val cardMaskId: String,
            val cardholderName: IStringVO,
            val cardName: IStringVO,
            val cardMonth: Int,
            val cardYear: Int,
            val isFavorite: Boolean
    ) : CreditCardWidgetVO()

    /**
     * Parameter order differs from Default, so positional calls must follow this order.
     */
    data class Normal(
            override val id: String,
            val bankName: IStringVO,
            val cardMaskId: String,
            val cardNumber: IStringVO,
            val icon: IImageVO,
            val bankTypeIcon: IImageVO?,
            val canEdit: Boolean,
            val canDelete: Boolean
    ) : CreditCardWidgetVO()
}
