/*
 * Stores one boolean per event key in the private "event_entries" preferences file.
 */
package com.meldalor.core.commons.domain.manager

import android.content.Context
import javax.inject.Inject

/** Keeps the happened [EventEntry]s in the app's shared preferences. */
class EventEntryRegistrationManager @Inject constructor(context: Context) : IEventEntryRegistrationManager {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A key that was never written reads as false, so every event counts as not happened until it
     * is marked.
     */
    override fun hasNotHappened(entry: EventEntry): Boolean = !prefs.getBoolean(entry.key, false)

    override fun markEventAsHappened(entry: EventEntry) {
        prefs.edit().putBoolean(entry.key, true).apply()
    }

    private companion object {
        const val PREFS_NAME = "event_entries"
    }
}
