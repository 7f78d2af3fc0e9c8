/*
 * observe ties the view-model delegate's one-shot event to showSystemPushSettingsDialog for the
 * given lifecycle owner, so a dialog appears once per event while that owner is at least started.
 * The same method can also be called directly. Each call builds a fresh DialogContentConfig and
 * shows it through router.obtainDialog.
 */
package com.meldalor.feature.systempush.impl.delegate

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.meldalor.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.restrictions.commons.ui.PushSettingsDialogContentCreator
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/**
 * The dialog telling the client that the system's notifications of the app are off, through the
 * screen's [router]; its button opens the system's notification settings of the app (the
 * "app-system-settings/notifications" link of [intentHandler]).
 */
class SystemPushSettingsDialogViewDelegate @Inject constructor(
    private val router: IRouter,
    private val intentHandler: IIntentHandler,
) : ISystemPushSettingsDialogViewDelegate {

    override fun observe(lifecycleOwner: LifecycleOwner, vmDelegate: ISystemPushSettingsDialogVMDelegate) {
        vmDelegate.showSystemPushSettingsDialogEvent.observe(lifecycleOwner) {
            showSystemPushSettingsDialog()
        }
    }

    override fun showSystemPushSettingsDialog() {
        val dialogConfig = DialogContentConfig.build {
            setTitle(IStringVO.Resource(R.string.push_disabled_dialog_title))
            addPrimaryButton(text = IStringVO.Resource(R.string.push_disabled_dialog_button)) {
                // Subscribing is what starts the URI handling. Both outcomes are ignored, so an
                // error in opening the settings does not reach the dialog.
                intentHandler.handleUri(NOTIFICATION_SETTINGS_URI).subscribe({}, {})
            }
            addSimpleDismissButton()
        }
        router.obtainDialog(PushSettingsDialogContentCreator(dialogConfig)).show()
    }

    private companion object {
        /**
         * The link is parsed once, when the companion is initialised, and is shared by every
         * dialog that this delegate shows.
         */
        val NOTIFICATION_SETTINGS_URI: Uri = Uri.parse("/app-system-settings/notifications")
    }
}
