/*
 * Builds a dialog body that stacks an optional message above a view supplied by the caller, with
 * title and buttons from the config given to the base creator. Each createContentView call makes a
 * new ContentView, whose vertical layout is filled when it is constructed. The bottom indent is
 * read from the config each time it is asked for.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * A dialog whose content is a view of the caller's, under an optional text, with the config's
 * title and buttons.
 */
class CustomViewContentCreator(
    private val customView: View,
    contentConfig: DialogContentConfig,
    private val content: IStringVO? = null,
) : ConfigurableContentCreator<CustomViewContentCreator.ContentView>(contentConfig) {

    /**
     * The dialog and isTablet are not used here. The same customView goes into every layout built,
     * and Android lets a view have only one parent at a time.
     */
    override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(context)

    inner class ContentView(context: Context) : IDialogContentView {

        override val view: View = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // With null content no message row is added, and the custom view is the only child.
            content?.let { text ->
                val messageView = LayoutInflater.from(context).inflate(R.layout.vh_message_dialog, this, false)
                // The text is resolved once, with the dialog's context, when the view is built.
                messageView.findViewById<TextView>(R.id.message_tv).text = text.get(context)
                addView(messageView)
            }
            // Added last, so it sits below the message when there is one.
            addView(customView)
        }

        override val contentBottomIndent: ISizeVO
            get() = contentConfig.bottomIndent

        // Returns true on phones and tablets alike.
        override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean = true
    }
}
