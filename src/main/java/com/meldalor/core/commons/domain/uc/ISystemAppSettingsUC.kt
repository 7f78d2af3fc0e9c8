package com.meldalor.core.commons.domain.uc

/**
 * The app's system-level settings kept on the device: whether the system lets the app show
 * notifications (as the host last found it), and whether the notification permission was asked.
 */
interface ISystemAppSettingsUC {
    fun readAreNotificationsEnabled(): Boolean
    fun writeAreNotificationsEnabled(areEnabled: Boolean)
    fun readWasNotificationsPermissionRequested(): Boolean
    fun writeIfNotificationsPermissionWasRequested()
}
