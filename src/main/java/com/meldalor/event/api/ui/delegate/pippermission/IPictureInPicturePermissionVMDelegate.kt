package com.meldalor.event.api.ui.delegate.pippermission

import androidx.lifecycle.LiveData

/** Asks the screen to explain that picture-in-picture is off for the app and offer its system setting. */
interface IPictureInPicturePermissionVMDelegate {
    val showPictureInPicturePermissionDialogEvent: LiveData<Unit>

    fun sendPictureInPicturePermissionDialogEvent()
}
