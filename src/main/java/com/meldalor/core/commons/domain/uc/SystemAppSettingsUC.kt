package com.meldalor.core.commons.domain.uc

import android.content.SharedPreferences

/**
 * The app's notes about the system settings, kept in preferences: whether the system notifications
 * of the app are on (as last written), and whether the notification permission was asked already.
 */
class SystemAppSettingsUC(
    private val preferences: SharedPreferences,
) : ISystemAppSettingsUC {

    override fun readAreNotificationsEnabled(): Boolean =
        preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)

    override fun writeAreNotificationsEnabled(areEnabled: Boolean) {
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, areEnabled).apply()
    }

    override fun readWasNotificationsPermissionRequested(): Boolean =
        preferences.getBoolean(KEY_PERMISSION_REQUESTED, false)

    override fun writeIfNotificationsPermissionWasRequested() {
        preferences.edit().putBoolean(KEY_PERMISSION_REQUESTED, true).apply()
    }

    private companion object {
        const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
        const val KEY_PERMISSION_REQUESTED = "notifications_permission_requested"
    }
}
