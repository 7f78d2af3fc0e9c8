/*
 * Promo code entry is either hidden or shown, with an optional code and a focus flag.
 */
package com.solrerix.ui.bonuses.impl.main.data.promocode

sealed class EnterPromoCodeState {
    object Hidden : EnterPromoCodeState()
    data class Input(
        val requestFocus: Boolean,
        val promocode: String?,
    ) : EnterPromoCodeState()
}
