/*
 * Describes responsible-gaming state: deposit limits in two formats, self-exclusion use count and
 * a usage warning.
 */
package com.meldalor.core.profile.impl.fon.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "depositLimits" fills depositLimitsV1, while depositLimitsV2 keeps its own name.
 */
data class ResponsibleGamingDTO(

    @SerializedName("depositLimits")
    val depositLimitsV1: DepositLimitsV1DTO?,

    val depositLimitsV2: DepositLimitsV2DTO?,
    val selfExclusionUsedCount: Int,
    val selfExclusionUsageWarning: Boolean
)
