/*
 * Models a period on given week days with start and finish times in minutes, where NOT_SET marks a
 * missing time, and derives a validation error from them.
 */
package com.meldalor.core.client.api.domain.data

data class AvailablePeriod(
    val id: String,
    val days: List<WeekDaySetting>,

    val startTimeMinutes: Int = NOT_SET,
    val finishTimeMinutes: Int = NOT_SET,
) {

    /**
     * Recomputed on each read; start 600 and finish 540 give ERROR_START_GT_FINISH, 600 and 600
     * give ERROR_EQUAL, and an unset time gives NO_ERROR.
     */
    val errorState: ErrorState
        get() {
            if (startTimeMinutes == NOT_SET || finishTimeMinutes == NOT_SET) {
                return ErrorState.NO_ERROR
            }

            return if (startTimeMinutes > finishTimeMinutes) {
                ErrorState.ERROR_START_GT_FINISH
            } else if (startTimeMinutes == finishTimeMinutes) {
                ErrorState.ERROR_EQUAL
            } else {
                ErrorState.NO_ERROR
            }
        }

    enum class ErrorState {
        NO_ERROR,
        ERROR_EQUAL,
        ERROR_START_GT_FINISH,
        ;
    }

    companion object {
        const val NOT_SET = -1
    }
}
