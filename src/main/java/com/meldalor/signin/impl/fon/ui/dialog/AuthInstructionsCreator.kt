/*
 * Builds the content of an informational dialog: a message with tappable links and one secondary
 * button that dismisses the dialog. The creator supplies no title, a button list and a
 * ContentView. The ContentView inflates its binding and fills the message text once, during
 * construction.
 */
package com.meldalor.signin.impl.fon.ui.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.databinding.VhAuthInstructionsDialogBinding

internal class AuthInstructionsCreator(
    private val message: ICharSequenceVO
) : DialogContentHolder.BaseContentCreator<AuthInstructionsCreator.ContentView>() {

    /**
     * Returning null means this dialog gets no title.
     */
    override fun getTitle(isTablet: Boolean): IStringVO? = null

    /**
     * listOfNotNull drops a null result from createSecondaryButton, so the list then holds no
     * buttons.
     */
    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
        return listOfNotNull(
            createSecondaryButton(
                context = context,
                isTablet = isTablet,
                title = IStringVO.Resource(R.string.action_thanks),
                tag = BUTTON_TAG,
                onClick = { dialog.dismiss() }
            )
        )
    }

    override fun createContentView(
        dialog: IDialog,
        context: Context,
        isTablet: Boolean
    ): ContentView = ContentView(context, message)

    class ContentView(
        private val context: Context,
        message: ICharSequenceVO
    ) : DialogContentHolder.ContentViewWithButtons() {

        // Reads binding on each access; binding is assigned in init, so it is set before any
        // caller outside the constructor can read view.
        override val view: View
            get() = binding.root
        private val binding: VhAuthInstructionsDialogBinding

        init {
            binding = VhAuthInstructionsDialogBinding.inflate(LayoutInflater.from(context))
            updateState(message)
        }

        private fun updateState(message: ICharSequenceVO) {
            // Without LinkMovementMethod, link spans in the message would show but not react to
            // taps.
            binding.messageTv.movementMethod = LinkMovementMethod.getInstance()
            binding.messageTv.text = message.get(context)
        }
    }


    private companion object {
        @Deprecated(
            message = "May be changed. Don't use",
        )
        const val BUTTON_TAG = "close"
    }
}
