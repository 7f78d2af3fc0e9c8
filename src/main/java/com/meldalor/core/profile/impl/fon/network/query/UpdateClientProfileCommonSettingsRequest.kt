/*
 * Builds partial update bodies for the profile's common settings. Each companion function turns
 * one domain setting into the map of keys that this request sends; keys left out keep their server
 * values. Conversions undo the profile mapping. Milliseconds become whole minutes and are
 * truncated, so 90,000 ms gives 1 and no lifetime gives 0. Stake lists become comma-separated
 * text, while payment sums arrive already in hundredths.
 */
package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.profile.impl.fon.domain.util.FlexOptionsHelper
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.api.network.request.BaseRequestBody
import java.util.concurrent.TimeUnit

/**
 * Changes the named fields of the profile's common settings ([values], keyed as the profile's
 * `commonSettings` names them); fields not named keep their values.
 */
class UpdateClientProfileCommonSettingsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val values: Map<String, Any>
) : BaseRequestBody(clientId, fsid, deviceInfo) {

    companion object {

        /** The lifetime goes in whole minutes; no lifetime is 0. */
        fun createValuesFromSessionLifetimeSetting(sessionLifetimeMillis: Long?): Map<String, Any> =
            mapOf("sessionLifetime" to (sessionLifetimeMillis?.let { TimeUnit.MILLISECONDS.toMinutes(it) } ?: 0L))

        fun createValuesFromHideBetsProfitSetting(hideBetsProfit: Boolean): Map<String, Any> =
            mapOf("hideBetsProfit" to hideBetsProfit)

        /**
         * The fast bet, the quote-change flags (merged into the remote flex options) and the
         * favourite stakes, written as comma-separated numbers.
         */
        fun createValuesFromBetChangeSettings(betSettings: BetSettings): Map<String, Any> {
            val changeSettings = betSettings.betChangeSettings
            // A mutable map, so the fast-bet stake can be added after it only when one exists. The
            // favourite stakes [10, 25.5] are written as "10,25.5". toPlainString keeps values
            // such as 1E+2 out of exponent form.
            val values = linkedMapOf<String, Any>(
                "oneClickBet" to (changeSettings.fastBetSettings is BetChangeSettings.FastBetSettings.Enabled),
                "newBetSumByPrev" to betSettings.newBetSumByPrevious,
                "flexOptions" to FlexOptionsHelper.Serializer(betSettings.remoteFlexOptions, changeSettings).generateLocalFlexOptions(),
                "favoriteBetsSumKind" to betSettings.favoriteBetType.kind,
                "favoriteBetsSumPercent" to betSettings.favoriteBetsSumPercent.joinToString(",") { it.toPlainString() },
                "favoriteBetsSumAbsolute" to betSettings.favoriteBetsSumAbsolute.joinToString(",") { it.toPlainString() }
            )
            // The stake is taken from either variant, so a disabled fast bet still saves its sum.
            // The when covers both variants.
            val stake = when (val fastBet = changeSettings.fastBetSettings) {
                is BetChangeSettings.FastBetSettings.Enabled -> fastBet.stake
                is BetChangeSettings.FastBetSettings.Disabled -> fastBet.stake
            }
            // With no stake the key is left out, so the server keeps its stored sum. The stake is
            // sent as a double.
            if (stake != null) values["oneClickBetSum"] = stake.toDouble()
            return values
        }

        /**
         * The ids go as given. The profile mapping splits them on commas and drops blank ones.
         */
        fun createValuesFromLoyaltyHiddenIds(loyaltyHiddenNoticeIds: String): Map<String, Any> =
            mapOf("loyaltyHiddenNoticeIds" to loyaltyHiddenNoticeIds)

        /**
         * Both lists are sent unchanged, in hundredths of the currency unit.
         */
        fun createValuesFavoritePaymentSums(depositSums: List<Long>, withdrawalSums: List<Long>): Map<String, Any> =
            mapOf("favoriteDepositSum" to depositSums, "favoriteWithdrawSum" to withdrawalSums)
    }
}
