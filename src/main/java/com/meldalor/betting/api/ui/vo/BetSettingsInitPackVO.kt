package com.meldalor.betting.api.ui.vo

import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Limits

/** The stake limits the bet settings check, in the client's currency. */
data class BetSettingsInitPackVO(
    val userCurrency: ICurrency,
    val fastBetLimits: Limits,
    val favoriteBetLimits: Limits,
    val isSignedIn: Boolean
)
