package com.meldalor.process.commons.domain.handle.internal

import android.content.Context

/** The id of the running process of each kind (by its path segment), kept in the app's preferences. */
internal class ProcessIdStorage(context: Context) {

    private val preferences = context.getSharedPreferences("process_ids", Context.MODE_PRIVATE)

    fun getProcessId(pathSegment: String): String? = preferences.getString(pathSegment, null)

    /** A null id removes the stored one. */
    fun saveProcessId(pathSegment: String, processId: String?) {
        preferences.edit().apply {
            if (processId == null) remove(pathSegment) else putString(pathSegment, processId)
        }.apply()
    }
}
