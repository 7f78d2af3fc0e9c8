package com.meldalor.line.commons.domain.extractor

import com.meldalor.line.commons.domain.data.SportEvent
import javax.inject.Inject

/** An event belongs to a special table when the line names one for it. */
class SportSpecialTableExtractor @Inject constructor() : ISportSpecialTableExtractor {
    override fun isSpecialMarket(event: SportEvent): Boolean = event.specialTableId != null
}
