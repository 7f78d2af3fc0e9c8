package com.meldalor.core.profile.api.domain.data

import com.meldalor.core.quotes.api.domain.BetSettings
import java.math.BigDecimal

/**
 * The client's profile as the profile request returns it: contacts, responsible-gambling data,
 * deposit limits and the settings groups the profile carries.
 */
data class UserProfile(
    val name: String,
    val phoneNumberInfo: PhoneNumberInfo?,
    val emailInfo: EmailInfo,
    val cpsPhoneNumber: String?,
    val hideBetsProfit: Boolean?,
    val responsibleGambling: ResponsibleGambling,
    val depositLimitsV1: DepositLimitsV1?,
    val marketingSettings: MarketingSettings,
    val betSettings: BetSettings,
    val systemSettings: SystemSettings?,
    val paymentFavoriteSumsSettings: PaymentFavoriteSumsSettings
) {

    data class PhoneNumberInfo(
        val phoneNumber: String,
        val isConfirmed: Boolean
    )

    data class EmailInfo(
        val email: String?,
        val isConfirmed: Boolean
    )

    /** The session lifetime the client chose (null: none) and the self-exclusion usage. */
    data class ResponsibleGambling(
        val sessionLifetimeMillis: Long?,
        val selfExclusionUsedCount: Int,
        val shouldShowSelfExclusionUsageWarning: Boolean
    )

    /** Deposit limits per day, 7 days and month: the ones in force and the ones set to follow. */
    data class DepositLimitsV1(
        val current: Limits?,
        val next: Limits?
    ) {
        data class Limits(
            val startTimeMillis: Long,
            val finishTimeMillis: Long?,
            val limit1Day: BigDecimal?,
            val limit7Days: BigDecimal?,
            val limit1Month: BigDecimal?
        )
    }
}
