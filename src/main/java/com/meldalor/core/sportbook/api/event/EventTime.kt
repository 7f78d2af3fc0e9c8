/*
 * Models an event's timing state as a closed set of cases that all share a start timestamp in
 * milliseconds held by the base class. Upcoming and Live.WithoutTimer require a non-null start
 * time; NotStarted, Live.WithTimer and Finished accept null; Empty always has none. Because the
 * hierarchy is sealed, a `when` over EventTime can cover every case without an else branch.
 */
package com.meldalor.core.sportbook.api.event

sealed class EventTime(
    val startTimeTimestampMillis: Long?
) {

    /**
     * A single shared instance whose start time is always null.
     */
    object Empty : EventTime(null)

    /**
     * Pairs a non-null comment with a start time that may be null.
     */
    class NotStarted(
        val comment: String,
        startTimeTimestampMillis: Long?
    ) : EventTime(startTimeTimestampMillis = startTimeTimestampMillis)

    /**
     * Takes a non-null Long, so every Upcoming value has a start time.
     */
    class Upcoming(
        startTimeTimestampMillis: Long
    ) : EventTime(startTimeTimestampMillis = startTimeTimestampMillis)

    /**
     * Sealed so that matching can tell timed and untimed live states apart exhaustively.
     */
    sealed class Live(
        startTimeTimestampMillis: Long?
    ) : EventTime(startTimeTimestampMillis = startTimeTimestampMillis) {

        /**
         * Each live case must supply its own extra time and timeout, and either may be null.
         */
        abstract val extraTime: String?
        abstract val timeout: String?

        class WithTimer(
            val timerMillis: Long,
            val timerDirection: TimerDirection,
            val timerTimestampMillis: Long?,
            startTimeTimestampMillis: Long?,
            override val extraTime: String?,
            override val timeout: String?
        ) : Live(
            startTimeTimestampMillis = startTimeTimestampMillis
        )

        /**
         * Unlike WithTimer, this case requires a non-null start time.
         */
        class WithoutTimer(
            startTimeTimestampMillis: Long,
            override val extraTime: String?,
            override val timeout: String?
        ) : Live(
            startTimeTimestampMillis = startTimeTimestampMillis
        )
    }

    class Finished(
        startTimeTimestampMillis: Long?
    ) : EventTime(startTimeTimestampMillis = startTimeTimestampMillis)
}
