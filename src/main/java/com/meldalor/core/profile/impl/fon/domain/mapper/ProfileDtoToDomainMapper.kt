/*
 * Turns a successful profile answer into the app's UserProfile. profileToDomain reads the client
 * info, the profile, its common settings and the responsible-gaming block, then hands each
 * settings group to a private helper: marketing consents, deposit limits, bet settings, system
 * settings and the comma-separated stake lists. Common settings and responsible gaming may be
 * absent. Every value read from them then falls back to null, zero, false, an empty list or the
 * BetSettings defaults. Units are converted on the way: minutes and seconds to milliseconds,
 * hundredths to currency units, and doubles to BigDecimal through their text.
 */
package com.meldalor.core.profile.impl.fon.domain.mapper

import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.profile.api.domain.data.PaymentFavoriteSumsSettings
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.core.profile.api.domain.data.SystemSettings
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.profile.impl.fon.domain.util.FlexOptionsHelper
import com.meldalor.core.profile.impl.fon.network.dto.CommonSettingsDTO
import com.meldalor.core.profile.impl.fon.network.dto.DepositLimitsV1DTO
import com.meldalor.core.profile.impl.fon.network.dto.ProfileDTO
import com.meldalor.core.profile.impl.fon.network.dto.SystemSettingsDTO
import com.meldalor.core.profile.impl.fon.network.result.ClientProfileResult
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** Maps the profile answer to the app's [UserProfile]. */
class ProfileDtoToDomainMapper {

    fun profileToDomain(result: ClientProfileResult): UserProfile {
        val clientInfo = result.clientInfo
        val profile = result.profile
        // May be null. Every use below goes through a safe call, so a profile without common
        // settings still maps.
        val commonSettings = profile.commonSettings
        val responsibleGaming = result.responsibleGaming
        // Worked values: a lifetime of 30 minutes gives 1,800,000 ms, and 0 gives null. A
        // favourite sum of 1050 hundredths gives 10.50 through BigDecimal.valueOf with scale 2.
        return UserProfile(
            name = clientInfo.name.orEmpty(),
            phoneNumberInfo = clientInfo.phoneNumber?.let {
                // Phone info exists only when a number is present. Its confirmation flag is
                // carried with it.
                UserProfile.PhoneNumberInfo(phoneNumber = it, isConfirmed = clientInfo.phoneNumberConfirmed)
            },
            emailInfo = UserProfile.EmailInfo(email = clientInfo.email, isConfirmed = clientInfo.emailConfirmed),
            cpsPhoneNumber = clientInfo.cpsPhoneNumber,
            hideBetsProfit = commonSettings?.hideBetsProfit,
            responsibleGambling = UserProfile.ResponsibleGambling(
                // No lifetime or 0 minutes: the session has no set lifetime.
                sessionLifetimeMillis = commonSettings?.sessionLifetimeMinutes
                    ?.takeIf { it > 0 }
                    ?.let { TimeUnit.MINUTES.toMillis(it.toLong()) },
                selfExclusionUsedCount = responsibleGaming?.selfExclusionUsedCount ?: 0,
                shouldShowSelfExclusionUsageWarning = responsibleGaming?.selfExclusionUsageWarning ?: false
            ),
            depositLimitsV1 = responsibleGaming?.depositLimitsV1?.let {
                // The deposit limits in force and the next ones are mapped on their own, so either
                // can stay null while the other is set.
                UserProfile.DepositLimitsV1(current = it.current?.toDomain(), next = it.next?.toDomain())
            },
            marketingSettings = profile.toMarketingSettings(),
            betSettings = betSettings(commonSettings, profile.systemSettings),
            systemSettings = profile.systemSettings?.let { systemSettings(it, commonSettings) },
            paymentFavoriteSumsSettings = PaymentFavoriteSumsSettings(
                favoriteDepositSum = commonSettings?.favoriteDepositSum.orEmpty().map { BigDecimal.valueOf(it, 2) },
                favoriteWithdrawSum = commonSettings?.favoriteWithdrawSum.orEmpty().map { BigDecimal.valueOf(it, 2) }
            )
        )
    }

    /**
     * The consent flags are copied as they are. The receipts channel is wrapped only when the
     * server sends one.
     */
    private fun ProfileDTO.toMarketingSettings() = MarketingSettings(
        isEmailAdvertAccepted = emailAdvertAccepted,
        isSmsAdvertAccepted = smsAdvertAccepted,
        isPushAdvertAccepted = pushAdvertAccepted,
        isCallAdvertAccepted = callAdvertAccepted,
        isInAppAdvertAccepted = inAppAdvertAccepted,
        receiptsPreferredChannel = receiptsPreferredChannel?.let(::ReceiptsPreferredChannel)
    )

    /**
     * Times go from seconds to milliseconds, so a start of 60 gives 60000. Limits are built from
     * the double's text, so 100.5 becomes exactly 100.5 and not the binary expansion that the
     * BigDecimal(double) constructor would give.
     */
    private fun DepositLimitsV1DTO.LimitsDTO.toDomain() = UserProfile.DepositLimitsV1.Limits(
        startTimeMillis = TimeUnit.SECONDS.toMillis(startTimeSeconds),
        finishTimeMillis = finishTimeSeconds?.let(TimeUnit.SECONDS::toMillis),
        limit1Day = limit1Day?.let { BigDecimal(it.toString()) },
        limit7Days = limit7Days?.let { BigDecimal(it.toString()) },
        limit1Month = limit1Month?.let { BigDecimal(it.toString()) }
    )

    /**
     * The fast bet is on only with a stake; the quote-change flags come from the flex options.
     */
    private fun betSettings(common: CommonSettingsDTO?, system: SystemSettingsDTO?): BetSettings {
        // Without common settings, only the coupon switches come from the profile. Every other
        // field keeps the BetSettings defaults.
        if (common == null) {
            return BetSettings(
                clearCouponAfterBet = system?.clearCouponAfterBet ?: false,
                useLastStakeAsDefault = system?.useLastStakeAsDefault ?: false
            )
        }
        // A missing flex-options string is read as an empty one. The quote-change flags below all
        // come from this one deserializer.
        val flexOptions = FlexOptionsHelper.Deserializer(common.flexOptions.orEmpty())
        // Goes through the value's text for the same reason as the deposit limits.
        val stake = common.oneClickBetSum?.let { BigDecimal(it.toString()) }
        // The raw flex options are kept, so a later save can merge the changed flags into them, as
        // the common-settings request does.
        return BetSettings(
            betChangeSettings = BetChangeSettings(
                fastBetSettings = if (common.oneClickBet && stake != null) {
                    // Enabled needs both the switch and a stake. oneClickBet true with no sum
                    // gives Disabled(null).
                    BetChangeSettings.FastBetSettings.Enabled(stake)
                } else {
                    // A disabled fast bet still keeps its stake, and the common-settings update
                    // sends that stake back.
                    BetChangeSettings.FastBetSettings.Disabled(stake)
                },
                isApplyHandTotalChanges = flexOptions.getApplyHandTotalChanges(),
                applyChangesType = flexOptions.getApplyQuotesChangesType(),
                betSellChangeOption = flexOptions.getBetSellChangeOption()
            ),
            remoteFlexOptions = common.flexOptions,
            favoriteBetType = BetSettings.FavoriteBetType.of(common.favoriteBetsSumKind),
            favoriteBetsSumPercent = parseSums(common.favoriteBetsSumPercent),
            favoriteBetsSumAbsolute = parseSums(common.favoriteBetsSumAbsolute),
            clearCouponAfterBet = system?.clearCouponAfterBet ?: false,
            useLastStakeAsDefault = system?.useLastStakeAsDefault ?: false,
            newBetSumByPrevious = common.newBetSumByPrev
        )
    }

    /** Loyalty notices the client has read are kept in the common settings as comma-separated ids. */
    private fun systemSettings(system: SystemSettingsDTO, common: CommonSettingsDTO?) = SystemSettings(
        favoriteDisciplines = system.favoriteDisciplines?.toSet(),
        hiddenBanners = system.hiddenBanners.orEmpty().toSet(),
        loyaltyHiddenNoticeIds = common?.loyaltyHiddenNoticeIds
            ?.split(",")
            ?.filter { it.isNotBlank() }
            ?.toSet()
    )

    /** "10,25.5" gives [10, 25.5]; what is not a number is skipped. */
    private fun parseSums(value: String?): List<BigDecimal> =
        value.orEmpty().split(",").mapNotNull { it.trim().toBigDecimalOrNull() }
}
