/*
 * Holds an integer bonus percent and a nullable maximum bonus sum.
 */
package com.meldalor.loyalty.commons.domain.data

import java.math.BigDecimal

data class ActionDepositBonusInfo(
    val percent: Int,
    val maxBonusSum: BigDecimal?
)
