package com.meldalor.line.commons.domain.extractor

import com.meldalor.line.commons.domain.data.SportEvent

/** Tells the events shown in a special table apart from the line's ordinary events. */
interface ISportSpecialTableExtractor {
    fun isSpecialMarket(event: SportEvent): Boolean
}
