/*
 * Builds the self-exclusion dialog's buttons and content view in a Robolectric activity, binds
 * them, then types a password and presses confirm. The creator's callback receives the password as
 * characters, which the test records as strings. The dialog object's methods do nothing, so only
 * the creator's own views and callback take part.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.dialog

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.responsiblegaming.commons.fon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The self-exclusion password dialog's confirm button works only while a password is entered, and hands it on. */
@RunWith(RobolectricTestRunner::class)
class SelfExclusionPasswordDialogCreatorTest {
    /**
     * Every method does nothing and getBottomSheetView returns null.
     */
    private val dialog = object : IDialog {
        override var tag: Any? = null
        override fun show() = Unit
        override fun hide() = Unit
        override fun dismiss() = Unit
        override fun setCancelable(isCancelable: Boolean) = Unit
        override fun setOnDismissListener(onDismiss: () -> Unit) = Unit
        override fun setOnCancelListener(onCancel: () -> Unit) = Unit
        override fun getBottomSheetView() = null
    }

    @Test
    fun confirmIsEnabledByAPasswordAndPassesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val passwords = mutableListOf<String>()
        // String(it) turns the characters the creator passes into text for comparison.
        val creator = SelfExclusionPasswordDialogCreator { passwords += String(it) }
        // The buttons are placed in a parent first, and the first child is taken as confirm.
        val buttons = FrameLayout(activity).apply { creator.getButtons(dialog, activity, false).forEach(::addView) }
        val content = creator.createContentView(dialog, activity, false)
        val view = content.view
        // The content is bound with a title view, the buttons' parent and an empty frame before
        // confirm is checked.
        content.bindWith(TextView(activity), buttons, FrameLayout(activity))
        val confirm = buttons.getChildAt(0)

        // Confirm starts disabled, typing enables it, and one click passes exactly the typed text
        // once.
        assertEquals(false, confirm.isEnabled)
        view.findViewById<EditText>(R.id.password_et).setText("secret")
        assertEquals(true, confirm.isEnabled)
        confirm.performClick()
        assertEquals(listOf("secret"), passwords)
    }
}
