/*
 * Pairs a count of bet variants with the number of selected quotes.
 */
package com.meldalor.superexpress.impl.fon.domain.models

data class SuperexpressBetInfo(
    val variantsCount: Int,
    val selectedQuotesCount: Int
)
