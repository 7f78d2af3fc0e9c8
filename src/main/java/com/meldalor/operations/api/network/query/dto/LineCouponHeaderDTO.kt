/*
 * Immutable holder of thirteen values in which calcTime, outcome, bonusAccountOutcome,
 * couponOriginalK and couponK may be null, while the other eight must be set.
 */
package com.meldalor.operations.api.network.query.dto

/**
 * As a data class, equality and hashCode compare all thirteen fields.
 */
data class LineCouponHeaderDTO(
    val betTypeName: String,
    val regId: String,
    val currency: String,
    val checkCode: String,
    val sum: Double,
    val regTime: Long,
    val calcTime: Long?,
    val outcome: Double?,
    val state: String,
    val bonusAccountSum: Double,
    val bonusAccountOutcome: Double?,
    val couponOriginalK: Double?,
    val couponK: Double?
)
