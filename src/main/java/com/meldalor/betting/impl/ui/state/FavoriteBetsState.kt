package com.meldalor.betting.impl.ui.state

import com.meldalor.core.quotes.api.domain.BetSettings
import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal

/** The favourite stakes as the settings screen shows them, with the allowed range as [info]. */
data class FavoriteBetsState(
    val favoriteBetType: BetSettings.FavoriteBetType,
    val isBetSettingsPercentAllowed: Boolean,
    val favoriteStakePercent: List<BigDecimal>,
    val favoriteStakeAbsolute: List<BigDecimal>,
    val info: IStringVO?,
)
