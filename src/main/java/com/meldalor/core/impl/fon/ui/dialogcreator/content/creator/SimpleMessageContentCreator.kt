/*
 * Gives a dialog its message text, which defaults to the default error string; passing null leaves
 * the dialog without a message. The base creator builds the view, then this class may centre the
 * message line.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.dialog.android.api.IDialog
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A dialog with a text message (plain, or HTML when [supportsHtmlInMessage]; centred when [isMessageCentered]) and the config's title and buttons. */
open class SimpleMessageContentCreator(
    message: IStringVO? = IStringVO.Resource(R.string.error_default_message),
    override val supportsHtmlInMessage: Boolean = false,
    config: DialogContentConfig,
    private val isMessageCentered: Boolean = false,
) : MessageContentCreator(config) {

    private val messageVo: IStringVO? = message

    /**
     * Each read makes a new callback that resolves the text only when it is given a context. A
     * null messageVo gives a null message.
     */
    override val message: ICharSequenceVO?
        get() = messageVo?.let { ICharSequenceVO.Callback { context -> it.get(context) } }

    override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        super.createContentView(dialog, context, isTablet).also {
            // This runs after the base view is built, so message_tv already exists. Only its
            // horizontal gravity changes.
            if (isMessageCentered) it.view.findViewById<TextView>(R.id.message_tv).gravity = Gravity.CENTER_HORIZONTAL
        }
}
