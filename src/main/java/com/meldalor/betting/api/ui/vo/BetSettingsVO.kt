package com.meldalor.betting.api.ui.vo

import com.meldalor.core.quotes.api.domain.BetSettings
import com.solrerix.ui.core.common.vo.IStringVO

/** The bet settings as the screen shows them; [favoriteStakeBounds] is the favourite stakes' allowed range. */
data class BetSettingsVO(
    val settings: BetSettings,
    val favoriteBetPercentSupported: Boolean,
    val isGoldBetOn: Boolean,
    val secondaryContractVO: BetSettingsInitPackVO,
    val favoriteStakeBounds: IStringVO?,
    val useBettingTermsV2: Boolean
)
