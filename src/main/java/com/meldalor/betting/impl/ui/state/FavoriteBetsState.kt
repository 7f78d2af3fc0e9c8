package com.meldalor.betting.impl.ui.state

import android.text.InputFilter
import com.meldalor.core.config.api.domain.IAppFeatures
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
    val inputType: FavoriteBetInputType = FavoriteBetInputType.INITIAL,
    val inputFilters: List<InputFilter> = emptyList(),
) {
    /** How [info] is shown: INITIAL and INVALID always (grey, negative), VALID while a percent is typed. */
    enum class FavoriteBetInputType { INITIAL, VALID, INVALID }

    companion object {
        /** No favourite stakes yet: sums, with percents offered where the features allow them. */
        fun defaultState(appFeatures: IAppFeatures) = FavoriteBetsState(
            favoriteBetType = BetSettings.FavoriteBetType.ABSOLUTE,
            isBetSettingsPercentAllowed = appFeatures.betSettingsPercentAllowed,
            favoriteStakePercent = emptyList(),
            favoriteStakeAbsolute = emptyList(),
            info = null,
        )
    }
}
