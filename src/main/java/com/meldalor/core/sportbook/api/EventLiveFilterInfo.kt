package com.meldalor.core.sportbook.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which live section of an event screen opens first: its video, audio, match centre, statistics
 * or live visualisation.
 */
@Parcelize
enum class EventLiveFilterInfo : Parcelable {
    VIDEO,
    AUDIO,
    MATCH_CENTER,
    STATISTICS,
    LLV,
}
