package com.meldalor.core.sportbook.api.event

/**
 * How a live event's timer runs, as the line server numbers it: stopped, counting up or counting
 * down.
 */
enum class TimerDirection(val value: Int) {
    PAUSE(0),
    FORWARD(1),
    BACKWARD(2);

    companion object {
        /**
         * Null for a missing or unknown value.
         */
        fun from(value: Int?): TimerDirection? = values().firstOrNull { it.value == value }
    }
}
