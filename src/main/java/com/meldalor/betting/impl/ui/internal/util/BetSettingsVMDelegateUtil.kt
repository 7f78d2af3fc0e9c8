/*
 * Copies the favourite-stake part of a BetSettingsVO into the FavoriteBetsState the settings
 * screen shows. The mapping is a pure function, and nothing is kept between calls.
 */
package com.meldalor.betting.impl.ui.internal.util

import com.meldalor.betting.api.ui.vo.BetSettingsVO
import com.meldalor.betting.impl.ui.state.FavoriteBetsState
import com.meldalor.core.money.api.domain.ICurrencyFormatter

/**
 * A stateless object, so any delegate can call its mapping without an instance.
 */
internal object BetSettingsVMDelegateUtil {

    /** The favourite stakes of [vo] and their bounds text (already formatted by the use case). */
    @Suppress("UNUSED_PARAMETER")
    fun mapFavoriteBetsState(vo: BetSettingsVO, currencyFormatter: ICurrencyFormatter): FavoriteBetsState =
        FavoriteBetsState(
            favoriteBetType = vo.settings.favoriteBetType,
            isBetSettingsPercentAllowed = vo.favoriteBetPercentSupported,
            favoriteStakePercent = vo.settings.favoriteBetsSumPercent,
            favoriteStakeAbsolute = vo.settings.favoriteBetsSumAbsolute,
            info = vo.favoriteStakeBounds,
        )
}
