/*
 * Groups the quotes of one line subcategory with its discipline and event ids, flagged as hand or
 * total.
 */
package com.meldalor.core.sportbook.api.quote

import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData

data class LineSubcategoryData(
    val subcategoryId: Int,
    val disciplineId: Int,
    val eventId: Int,
    val name: String,
    val quotes: List<LineQuoteData>,
    val isHand: Boolean,
    val isTotal: Boolean
)
