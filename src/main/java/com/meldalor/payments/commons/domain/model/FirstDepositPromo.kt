package com.meldalor.payments.commons.domain.model

import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Amount

/**
 * The back office's first-deposit promo: its title and rules link, and per currency the texts, the
 * sum range and the expression that turns the deposit amount into free bets.
 */
data class FirstDepositPromo(
    val title: String?,
    val rulesUrlCaption: String?,
    val rulesUrl: String?,
    val textByCurrency: Map<ICurrency, String>,
    val alertByCurrency: Map<ICurrency, String>,
    val alertRejectMinSumByCurrency: Map<ICurrency, String>,
    val minSumByCurrency: Map<ICurrency, Amount>,
    val maxSumByCurrency: Map<ICurrency, Amount>,
    val jsExpressionByCurrency: Map<ICurrency, String>,
)
