package com.meldalor.feature.systempush.impl.delegate

import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate

/**
 * Each request is one event, delivered once to the screen observing it.
 */
class SystemPushSettingsDialogVMDelegate : ISystemPushSettingsDialogVMDelegate {
    override val showSystemPushSettingsDialogEvent = SingleLiveEvent<Unit>()

    override fun sendShowSystemPushSettingsDialogEvent() {
        showSystemPushSettingsDialogEvent.postValue(Unit)
    }
}
