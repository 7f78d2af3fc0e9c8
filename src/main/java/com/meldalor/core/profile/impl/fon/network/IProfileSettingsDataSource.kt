package com.meldalor.core.profile.impl.fon.network

import com.meldalor.core.profile.impl.fon.network.dto.MarketingSettingsDTO
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientBetSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileCommonSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileMarketingSettingsResponse
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileSystemSettingsResponse
import com.meldalor.core.quotes.api.domain.BetSettings
import io.reactivex.Single

/** Saves the settings groups of the client profile (common, system and marketing settings). */
interface IProfileSettingsDataSource {

    fun updateSessionLifetime(sessionLifetimeMillis: Long?): Single<UpdateClientProfileCommonSettingsResponse>

    fun updateHideBetsProfit(hideBetsProfit: Boolean): Single<UpdateClientProfileCommonSettingsResponse>

    /** Bet settings live partly in the common and partly in the system settings. */
    fun updateBetSettings(betSettings: BetSettings): Single<UpdateClientBetSettingsResponse>

    fun updateLoyaltyHiddenNoticeIds(loyaltyHiddenNoticeIds: String): Single<UpdateClientProfileCommonSettingsResponse>

    /** Sums in hundredths of the currency unit. */
    fun updateFavoritePaymentSums(
        favoriteDepositSum: List<Long>,
        favoriteWithdrawSum: List<Long>
    ): Single<UpdateClientProfileCommonSettingsResponse>

    fun updateSystemSettings(values: Map<String, Any>): Single<UpdateClientProfileSystemSettingsResponse>

    fun updateMarketingSettings(settings: MarketingSettingsDTO): Single<UpdateClientProfileMarketingSettingsResponse>
}
