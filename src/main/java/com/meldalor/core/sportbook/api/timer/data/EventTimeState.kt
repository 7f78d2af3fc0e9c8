package com.meldalor.core.sportbook.api.timer.data

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Sealed, so every exhaustive when over these states needs a new branch whenever a subclass is
 * added here.
 */
sealed class EventTimeState {
    /**
     * A single shared instance with no data, matched by is or plain equality.
     */
    object Empty : EventTimeState()

    /**
     * [startDate] - Форматированное время старта
     */
    data class Upcoming(
        val startDate: IStringVO,
    ) : EventTimeState()

    /**
     * [comment] - Комментарий к событию, которое ещё не началось.
     */
    data class NotStarted(
        val comment: IStringVO,
    ) : EventTimeState()

    /**
     * [timer] - Время события в виде таймера.
     * [extraTime] - Дополнительное время, переданное в виде строки
     * [isTimeout] - Признак таймаута
     */
    data class Live(
        val timer: LiveTimer,
        val extraTime: String? = null,
        val isTimeout: Boolean = false
    ) : EventTimeState()

    /**
     * [comment] - Комментарий по завершению события.
     * [endTime] - Время завершения события.
     */
    data class Finished(
        val comment: IStringVO,
        val endTime: IStringVO? = null,
    ) : EventTimeState()
}
