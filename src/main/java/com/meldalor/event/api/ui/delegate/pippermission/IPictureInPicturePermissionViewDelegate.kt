package com.meldalor.event.api.ui.delegate.pippermission

import androidx.lifecycle.LifecycleOwner

/** Shows the picture-in-picture permission dialog the view model asks for. */
interface IPictureInPicturePermissionViewDelegate {
    fun observe(
        lifecycleOwner: LifecycleOwner,
        pictureInPicturePermissionVMDelegate: IPictureInPicturePermissionVMDelegate,
        restorePortraitModeCallback: () -> Unit
    )

    fun showSystemPushSettingsDialog()

    fun setDialogVisibility(isVisible: Boolean)
}
