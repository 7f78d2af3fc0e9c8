package com.meldalor.payments.impl.fon.ui.state

import java.math.BigDecimal

/** The favourite sums being edited. */
sealed class FavoriteSumsState {

    /** One sum; it is not valid when an earlier sum of the list has the same value. */
    data class FavoriteSum(val value: BigDecimal, val isValid: Boolean) : FavoriteSumsState()
}
