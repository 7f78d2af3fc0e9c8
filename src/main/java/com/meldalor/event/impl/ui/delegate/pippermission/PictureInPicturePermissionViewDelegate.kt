/*
 * Shows a dialog asking for picture-in-picture permission when the view-model delegate emits its
 * event, after first returning the screen to portrait. The dialog's one button routes to the
 * picture-in-picture settings screen. The built dialog is kept in a field until it is dismissed,
 * so setDialogVisibility can show or hide that same dialog. Calls made while no dialog is stored
 * do nothing.
 */
package com.meldalor.event.impl.ui.delegate.pippermission

import androidx.lifecycle.LifecycleOwner
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.event.api.ui.data.PictureInPictureSettingsPayload
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionVMDelegate
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionViewDelegate
import com.meldalor.feature.systempush.impl.R
import com.meldalor.navigation.api.IRouter
import javax.inject.Inject

class PictureInPicturePermissionViewDelegate @Inject constructor(
    private val router: IRouter
) : IPictureInPicturePermissionViewDelegate {

    /**
     * This is the dialog currently on offer. The dismiss listener clears it, so later show or hide
     * requests are skipped instead of reaching a dismissed dialog.
     */
    private var dialog: IDialog? = null

    override fun observe(
        lifecycleOwner: LifecycleOwner,
        pictureInPicturePermissionVMDelegate: IPictureInPicturePermissionVMDelegate,
        restorePortraitModeCallback: () -> Unit
    ) {
        pictureInPicturePermissionVMDelegate.showPictureInPicturePermissionDialogEvent
            .observe(lifecycleOwner) {
                // Portrait is restored before the dialog is built, so the dialog appears after the
                // orientation change is requested.
                restorePortraitModeCallback()
                showSystemPushSettingsDialog()
            }
    }

    override fun showSystemPushSettingsDialog() {
        val contentConfig = DialogContentConfig.Builder().apply {
            setTitle(IStringVO.Resource(R.string.event_dialog_title_picture_in_picture_permission))

            addPrimaryButton(IStringVO.Resource(R.string.event_dialog_action_picture_in_picture_permission)) {
                router.openScreen(PictureInPictureSettingsPayload())
            }
        }.build()

        // Each call builds a new dialog and replaces the stored reference.
        dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.event_dialog_description_picture_in_picture_permission),
                config = contentConfig
            )
        ) { true }.apply {
            setOnDismissListener {
                dialog = null
            }
        }

        dialog?.show()
    }

    override fun setDialogVisibility(isVisible: Boolean) {
        if (isVisible) dialog?.show() else dialog?.hide()
    }
}
