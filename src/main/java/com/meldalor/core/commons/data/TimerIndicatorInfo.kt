package com.meldalor.core.commons.data

/**
 * One tick of an auto-update countdown: its progress from 0 to 1, and whether the data is due for
 * a refresh now.
 */
data class TimerIndicatorInfo(
    val requiresDataUpdate: Boolean,
    val progress: Float,
)
