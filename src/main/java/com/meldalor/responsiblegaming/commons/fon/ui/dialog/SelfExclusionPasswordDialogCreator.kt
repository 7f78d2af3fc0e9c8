/*
 * Supplies the content for a dialog that asks for a password before self-exclusion. The creator
 * gives the title, one primary confirm button with a known tag, and a ContentView that holds a
 * single password field. The host dialog must read ContentView.view before calling bindWith,
 * because only that read assigns passwordEt. bindWith finds the button by its tag, keeps it
 * disabled until text is entered, and sends the typed password to onProceed.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.utils.SimpleTextWatcher
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.responsiblegaming.commons.fon.R
import com.google.android.material.button.MaterialButton

/**
 * onProceed receives the password as a CharArray, taken from the field at the moment the button is
 * clicked.
 */
class SelfExclusionPasswordDialogCreator(private val onProceed: (CharArray) -> Unit): DialogContentHolder.BaseContentCreator<SelfExclusionPasswordDialogCreator.ContentView>() {

    override fun getTitle(isTablet: Boolean): IStringVO = IStringVO.Resource(R.string.self_exclusion_confirmation_password)

    override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean) = ContentView(context, onProceed)

    /**
     * The tag set here is how bindWith finds this button again inside buttonsContainer.
     */
    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
        return listOfNotNull(
            createPrimaryButton(
                context, isTablet,
                IStringVO.Resource(R.string.self_exclusion_action_confirm_2),
                tag = TAG_CONFIRM_BTN
            )
        )
    }

    class ContentView(
        private val context: Context,
        private val onProceed: (CharArray) -> Unit
    ): DialogContentHolder.BaseContentView() {

        /**
         * This is assigned only inside the view getter, so any use before that first read throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var passwordEt: EditText

        /**
         * Each read inflates a new layout and points passwordEt at it, so bindWith uses the field
         * from the most recent read.
         */
        override val view: View get() {
            val view = LayoutInflater.from(context).inflate(R.layout.v_self_exclusion_password_dialog, null)
            passwordEt = view.findViewById(R.id.password_et)
            return view
        }

        override fun bindWith(titleTv: TextView, buttonsContainer: ViewGroup, contentContainer: ViewGroup) {
            // If no button has the tag, nothing is wired and the dialog has no working confirm
            // action.
            val confirmBtn = buttonsContainer.findViewWithTag<MaterialButton>(TAG_CONFIRM_BTN) ?: return

            // The button starts disabled because the field starts empty; the watcher turns it on.
            confirmBtn.isEnabled = false
            confirmBtn.setOnClickListener {
                onProceed(passwordEt.text.toString().toCharArray())
            }

            setupTextWatcher(confirmBtn)
        }

        // Enables the confirm button only while a password is entered
        private fun setupTextWatcher(confirmBtn: MaterialButton) {
            SimpleTextWatcher.watch(passwordEt) { text, _ ->
                confirmBtn.isEnabled = !text.isNullOrEmpty()
            }
        }

        override fun requiresParentToRemoveHorizontalPadding(isTablet: Boolean): Boolean = true

    }

    private companion object {
        /**
         * getButtons and bindWith must use the same tag, or the lookup finds no button.
         */
        const val TAG_CONFIRM_BTN = "confirm_btn"
    }

}
