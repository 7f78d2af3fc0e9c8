package com.meldalor.core.commons.domain.manager

/** Remembers which one-time [EventEntry]s have happened on this device. */
interface IEventEntryRegistrationManager {
    fun hasNotHappened(entry: EventEntry): Boolean

    fun markEventAsHappened(entry: EventEntry)
}
