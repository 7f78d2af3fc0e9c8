/*
 * Builds the content of a two-button dialog from string resources: a title, a message, a delete
 * button and a cancel button.
 */
package com.meldalor.paymentsettings.impl.fon.ui.dialogcreator

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.paymentsettings.impl.fon.R

/** Asks to confirm deleting a saved card; each button's handler closes the dialog itself. */
class SubmitDeleteCardCreator(
    onPositiveClick: (IDialog) -> Unit,
    onNegativeClick: (IDialog) -> Unit,
) : SimpleMessageContentCreator(
    message = IStringVO.Resource(R.string.deposit_settings_delete_card_message),
    config = DialogContentConfig.build {
        setTitle(IStringVO.Resource(R.string.deposit_settings_delete_card_title))
        /**
         * dismissOnClick is false on both buttons. onPositiveClick and onNegativeClick must
         * therefore dismiss the IDialog they receive, or it stays on screen.
         */
        addPrimaryButton(IStringVO.Resource(R.string.deposit_settings_action_delete), dismissOnClick = false, onClick = onPositiveClick)
        addSecondaryButton(IStringVO.Resource(R.string.action_cancel), dismissOnClick = false, onClick = onNegativeClick)
    },
)
