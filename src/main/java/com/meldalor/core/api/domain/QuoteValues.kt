package com.meldalor.core.api.domain

/** The parameter values of a quote: its parameter and the low/high bounds of a ranged parameter. */
data class QuoteValues(
    val paramValue: Int?,
    val lowParamValue: Int?,
    val highParamValue: Int?
)
