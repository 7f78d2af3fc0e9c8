/*
 * Represents a fee either as a percentage or as a fixed amount with an optional currency.
 */
package com.meldalor.payments.commons.domain.model

sealed class FeeItem {
    data class Percent(val amount: Double) : FeeItem() {
        /**
         * For example, Percent(1.5) prints as "1.5%".
         */
        override fun toString(): String = "$amount%"
    }

    data class Fixed(val amount: Double, val currency: String?) : FeeItem() {
        /**
         * A null currency adds no suffix, so Fixed(2.0, null) prints "2.0" and Fixed(2.0, "EUR")
         * prints "2.0EUR".
         */
        override fun toString(): String = "$amount${currency.orEmpty()}"
    }
}
