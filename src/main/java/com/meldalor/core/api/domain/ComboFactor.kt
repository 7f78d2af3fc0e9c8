/*
 * Holds an event, a kind, a quote id and an optional parameter.
 */
package com.meldalor.core.api.domain

data class ComboFactor(
    val eventID: Int,
    val kind: String,
    val quoteID: Int,
    val param: Int?
)
