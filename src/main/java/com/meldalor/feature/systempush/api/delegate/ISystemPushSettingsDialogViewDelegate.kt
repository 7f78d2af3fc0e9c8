package com.meldalor.feature.systempush.api.delegate

import androidx.lifecycle.LifecycleOwner

/**
 * The screen's side of the system push settings dialog: shows the dialog each time the view
 * model's delegate asks for it.
 */
interface ISystemPushSettingsDialogViewDelegate {
    fun observe(lifecycleOwner: LifecycleOwner, vmDelegate: ISystemPushSettingsDialogVMDelegate)

    /** Shows the dialog now (e.g. for a restriction's push settings action). */
    fun showSystemPushSettingsDialog()
}
