package com.meldalor.line.commons.ui.filter

import androidx.annotation.StringRes
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import javax.inject.Inject

/**
 * The line's filters: what each filter the user can choose is ([Data], with its short label). The
 * clock is for filters by start time.
 */
class LineFilterFactory @Inject constructor(
    private val clock: IClock,
) {
    sealed class Data {
        @get:StringRes
        abstract val nameResId: Int

        /** No filter. */
        data class NoFilter(@StringRes override val nameResId: Int) : Data()

        /** Upcoming events that start within [hoursUntilStart] hours. */
        data class Upcoming(@StringRes override val nameResId: Int, val hoursUntilStart: Int) : Data()

        /** Live events with the translation or statistics [filterInfo]; [value] is its line value. */
        data class Live(
            @StringRes override val nameResId: Int,
            val filterInfo: EventLiveFilterInfo,
            val value: String,
        ) : Data()
    }
}
