package com.meldalor.core.session.impl.fon.network.dto

/** One account restriction: its kind and reason as the server names them, and its limits. */
internal data class RestrictionDTO(
    val kind: String?,
    val reason: String?,
    val oneTimeLimit: CurrencyValueDTO?,
    val limit1Day: CurrencyValueDTO?,
    val limit7Days: CurrencyValueDTO?,
    val limit1Month: CurrencyValueDTO?,
    val totalLimit: CurrencyValueDTO?
)
