package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import android.view.View
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A dialog content creator whose title, buttons and dismiss/cancel handling come from a
 * [DialogContentConfig]; subclasses make only the content view.
 */
abstract class ConfigurableContentCreator<CV : IDialogContentView>(
    protected val contentConfig: DialogContentConfig,
) : DialogContentHolder.BaseContentCreator<CV>() {

    override fun getTitle(isTablet: Boolean): IStringVO? = contentConfig.title

    /**
     * The config's buttons (secondary ones first, primary ones last), without the tablet-only ones
     * on a phone. A button dismisses the dialog when it says so, then runs its action with it, so an
     * action may open the next dialog.
     */
    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
        dialog.setOnDismissListener { contentConfig.doOnDismiss(dialog) }
        dialog.setOnCancelListener { contentConfig.doOnCancel(dialog) }
        return contentConfig.buttons.mapNotNull { button ->
            val onClick: () -> Unit = {
                if (button.dismissOnClick) dialog.dismiss()
                button.onClick?.invoke(dialog)
            }
            if (button.isPrimary) {
                createPrimaryButton(context, isTablet, button.text, button.tag, onClick, button.tabletOnly)
            } else {
                createSecondaryButton(context, isTablet, button.text, button.tag, onClick, button.tabletOnly)
            }
        }
    }
}
