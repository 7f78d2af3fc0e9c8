/*
 * Supplies a dialog content view that shows one text message, plain or HTML, in the
 * vh_message_dialog layout. Subclasses provide message and may turn on HTML and a URL click
 * listener; createContentView reads these each time it builds a ContentView, and the view takes
 * its bottom indent from the creator's content config.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView

abstract class MessageContentCreator(contentConfig: DialogContentConfig) :
    ConfigurableContentCreator<MessageContentCreator.ContentView>(contentConfig) {

    abstract val message: ICharSequenceVO?

    open val supportsHtmlInMessage: Boolean = false
    open val onUrlClickListener: ((String) -> Unit)? = null

    override fun createContentView(
        dialog: IDialog,
        context: Context,
        isTablet: Boolean
    ): ContentView {
        return ContentView(context, message, supportsHtmlInMessage, onUrlClickListener)
    }

    inner class ContentView(
        context: Context,
        message: ICharSequenceVO?,
        enableHtmlInMessage: Boolean,
        onUrlClickListener: ((String) -> Unit)? = null
    ) : IDialogContentView {

        override val view: View = LayoutInflater.from(context).inflate(R.layout.vh_message_dialog, null)
        private val messageTv: TextView = view.findViewById(R.id.message_tv)

        init {
            // A null message hides the text view; the visibility checks write only when the state
            // would change.
            if (message == null) {
                if (!messageTv.isGone) messageTv.visibility = View.GONE
            } else {
                val text = message.get(context)
                // Makes links in the displayed text respond to taps, in both the plain and the
                // HTML branch.
                messageTv.movementMethod = LinkMovementMethod.getInstance()

                // The HTML path hands over text.toString(), so any spans already in the resolved
                // CharSequence are dropped; the URL listener goes along with it.
                if (enableHtmlInMessage) messageTv.setHtmlText(text.toString(), onUrlClickListener)
                else messageTv.text = text

                if (!messageTv.isVisible) messageTv.visibility = View.VISIBLE
            }
        }

        override val contentBottomIndent: ISizeVO
            get() = contentConfig.bottomIndent

        /**
         * Always true, on phones and tablets alike.
         */
        override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean = true
    }
}
