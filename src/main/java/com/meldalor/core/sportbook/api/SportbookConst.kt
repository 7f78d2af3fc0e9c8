/*
 * Holds sportsbook constants and picks a refresh interval from the line type.
 */
package com.meldalor.core.sportbook.api

import com.meldalor.core.sportbook.api.event.LineType

object SportbookConst {
    const val INCLUDE_QUOTE_NAMES = false
    const val COUPON_NAMES = "N"

    const val LINE_UPDATE_INTERVAL = 30 * 1000L
    const val LIVE_UPDATE_INTERVAL = 6 * 1000L

    const val SCORE_DELIMETER = ":"

    /**
     * Only LIVE gives 6000 ms; a null or any other line type gives 30000 ms.
     */
    fun getUpdateInterval(lineType: LineType?) =
        if (lineType == LineType.LIVE) LIVE_UPDATE_INTERVAL else LINE_UPDATE_INTERVAL
}
