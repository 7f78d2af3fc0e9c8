/*
 * Holds a single offer bonus sum as a BigDecimal value.
 */
package com.meldalor.form.impl.fon.sdklegacy.model

import java.math.BigDecimal

data class OfferDepositBonus(
    val bonusSum: BigDecimal
)
