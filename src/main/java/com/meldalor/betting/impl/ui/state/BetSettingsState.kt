package com.meldalor.betting.impl.ui.state

import com.meldalor.betting.api.ui.vo.BetSettingsInitPackVO
import com.meldalor.core.quotes.api.domain.BetSettings

/** The bet settings screen's state: the settings, their limits and the favourite stakes' part. */
data class BetSettingsState(
    val betSettings: BetSettings,
    val initPack: BetSettingsInitPackVO,
    val favoriteBetsState: FavoriteBetsState,
    val favoriteBetsVisible: Boolean,
    val useBettingTermsV2: Boolean,
)
