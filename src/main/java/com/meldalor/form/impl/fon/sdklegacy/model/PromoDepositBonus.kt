/*
 * Promo deposit bonus as an integer percent with an optional maximum deposit sum.
 */
package com.meldalor.form.impl.fon.sdklegacy.model

import java.math.BigDecimal

data class PromoDepositBonus(
    val percent: Int,
    val maxDepositSum: BigDecimal?
)
