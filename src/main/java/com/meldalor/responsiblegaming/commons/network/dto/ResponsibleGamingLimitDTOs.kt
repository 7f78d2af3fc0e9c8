package com.meldalor.responsiblegaming.commons.network.dto

import com.google.gson.annotations.SerializedName

enum class DepositLimitKind {
    @SerializedName("daily") DAILY,
    @SerializedName("weekly") WEEKLY,
    @SerializedName("monthly") MONTHLY
}

/** A deposit limit: the one in force and a pending one with the time it takes over. */
data class DepositLimitDTO(
    val kind: DepositLimitKind? = null,
    val limit: Double? = null,
    val nextPeriodLimit: Double? = null,
    val nextPeriodLimitSetTimeMillis: Long? = null
)

/** A deposit limit to set; 0 switches it off. */
data class DepositLimitShortDTO(val kind: DepositLimitKind, val limit: Double)

/** Bet-sum limit kinds, a single bet's first. */
enum class BetSumLimitKind {
    @SerializedName("single") SINGLE,
    @SerializedName("daily") DAILY,
    @SerializedName("weekly") WEEKLY,
    @SerializedName("monthly") MONTHLY
}

/** A bet-sum limit: the one in force and a pending one with the time it takes over. */
data class BetSumLimitDTO(
    val kind: BetSumLimitKind? = null,
    val limit: Double? = null,
    val nextPeriodLimit: Double? = null,
    val nextPeriodLimitSetTimeMillis: Long? = null
)

/** A bet-sum limit to set; 0 switches it off. */
data class BetSumLimitShortDTO(val kind: BetSumLimitKind, val limit: Double)
