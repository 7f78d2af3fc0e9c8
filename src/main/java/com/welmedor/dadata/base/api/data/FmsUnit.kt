package com.welmedor.dadata.base.api.data

/**
 * An issuing office: its division code and its full name.
 */
data class FmsUnit(
    val code: String,
    val name: String
)
