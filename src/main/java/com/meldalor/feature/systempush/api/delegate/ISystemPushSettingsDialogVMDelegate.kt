package com.meldalor.feature.systempush.api.delegate

import androidx.lifecycle.LiveData

/**
 * Asks the screen to offer the system notification settings (push turned on while the system
 * notifications of the app are off). The screen's view delegate observes the event.
 */
interface ISystemPushSettingsDialogVMDelegate {
    val showSystemPushSettingsDialogEvent: LiveData<Unit>

    fun sendShowSystemPushSettingsDialogEvent()
}
