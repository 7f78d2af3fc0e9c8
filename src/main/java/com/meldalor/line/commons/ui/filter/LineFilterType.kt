package com.meldalor.line.commons.ui.filter

/** The kinds of line filters: by start time (upcoming), by translation or by statistics (live). */
enum class LineFilterType {
    PERIOD,
    VIDEO,
    AUDIO,
    MATCH_CENTER,
    STATISTICS
}
