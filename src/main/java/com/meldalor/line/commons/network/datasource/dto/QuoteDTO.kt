/*
 * Plain holder for one quote's fields; unlike the other DTOs here it is internal and not a data
 * class, so it has no generated equals, hashCode or copy.
 */
package com.meldalor.line.commons.network.datasource.dto

internal class QuoteDTO(
        val factorId: Int,
        val name: String?,
        val nameParametered: String?,
        val subtitle: Boolean,
        val value: Double,
        val blocked: Boolean,
        val cartQuoteName: String?,
        val cartQuoteNameUf: String?,
        val cartEventName: String?,
        val cartEventNameUf: String?,
        val cartEventNameParametered: String?,
        val cartQuoteNameParametered: String?,
        val p: String?,
        val pValue: Int?,
        val lo: Int?,
        val hi: Int?,
        val flexParam: Boolean
)
