package com.meldalor.core.session.impl.fon.domain.storage

import android.content.Context
import javax.inject.Inject

/** Stores the login process id in preferences, so a started process survives a restart. */
internal class AuthProcessLocalDataSource @Inject constructor(context: Context) : IAuthProcessLocalDataSource {

    private val preferences = context.getSharedPreferences("auth_process", Context.MODE_PRIVATE)

    override var authProcessID: String?
        get() = preferences.getString(KEY_PROCESS_ID, null)
        set(value) = preferences.edit().putString(KEY_PROCESS_ID, value).apply()

    private companion object {
        const val KEY_PROCESS_ID = "auth_process_id"
    }
}
