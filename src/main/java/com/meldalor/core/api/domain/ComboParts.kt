package com.meldalor.core.api.domain

/** The two factors that make up a combo quote (kept in the coupon as JSON). */
data class ComboParts(
    val factor1: ComboFactor?,
    val factor2: ComboFactor?
)
