package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.profile.api.domain.data.SystemSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.api.network.request.BaseRequestBody

/**
 * Changes the named fields of the profile's system settings ([values], keyed as the profile's
 * `systemSettings` names them); fields not named keep their values.
 */
class UpdateClientProfileSystemSettingsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val values: Map<String, Any>
) : BaseRequestBody(clientId, fsid, deviceInfo) {

    companion object {

        /** The coupon switches of the bet settings. */
        fun createValuesFromBetChangeSettings(betSettings: BetSettings): Map<String, Any> = mapOf(
            "clearCouponAfterBet" to betSettings.clearCouponAfterBet,
            "useLastStakeAsDefault" to betSettings.useLastStakeAsDefault
        )

        /** No favourite disciplines are sent as an empty list. */
        fun createValuesFromSystemSettings(systemSettings: SystemSettings): Map<String, Any> = mapOf(
            "favoriteDisciplines" to systemSettings.favoriteDisciplines.orEmpty().toList(),
            "hiddenBanners" to systemSettings.hiddenBanners.toList()
        )
    }
}
