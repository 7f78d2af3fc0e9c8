package com.solrerix.app.di

import android.content.Context
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The app's backend setting: when a backend URL is set (a test stand, a local server), every request
 * of the app's HTTP clients goes to that scheme, host and port instead of the host in the code or in
 * the config. Unset, requests go where the code and the config send them.
 */
class BackendSettings(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var backendUrl: HttpUrl?
        get() = prefs.getString(KEY_BACKEND_URL, null)?.toHttpUrlOrNull()
        set(value) {
            prefs.edit().apply {
                if (value == null) remove(KEY_BACKEND_URL) else putString(KEY_BACKEND_URL, value.toString())
            }.commit()
        }

    companion object {
        const val PREFS = "backend_settings"
        const val KEY_BACKEND_URL = "backend_url"
    }
}
