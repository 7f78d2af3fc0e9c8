/*
 * Shows dialogs through BottomSheetDialogCreator inside a Robolectric activity and checks what the
 * sheet displays and how clicks behave. The show helper builds the dialog from a content creator,
 * shows it and drains the main looper before returning the dialog and the root view found through
 * the title. One test covers a message dialog built from a DialogContentConfig with buttons and a
 * close callback; the other a single-select list with its checked item and change listener.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SingleSelectContentCreator
import com.meldalor.dialog.android.R
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import com.solrerix.ui.core.common.ext.asVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dialogs built from a DialogContentConfig, shown as the app's bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class SimpleMessageContentCreatorTest {

    /**
     * The theme is applied to the activity before any dialog is created from it, so every sheet
     * inflates with it.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    private fun show(creator: com.meldalor.dialog.android.api.IDialogContentCreator<*>): Pair<IDialog, View> {
        val dialog = BottomSheetDialogCreator(activity, isTablet = false).obtainDialog(creator)
        dialog.show()
        // Runs the main-thread work queued by show, so the sheet's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! calls fail the test if the sheet or its title view is missing.
        return dialog to dialog.getBottomSheetView()!!.findViewById<View>(R.id.title_tv)!!.rootView
    }

    /**
     * Assumes each child of the group is a TextView; any other child throws ClassCastException.
     */
    private fun ViewGroup.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun messageDialogShowsConfigTitleAndButtonsAndAPrimaryButtonActsThenDismisses() {
        val events = mutableListOf<String>()
        val config = DialogContentConfig.build {
            title = "Limit changed".asVO()
            addPrimaryButton("Retry".asVO()) { events += "retry" }
            addSimpleDismissButton()
            doOnClose = { events += "closed" }
        }
        val (dialog, root) = show(SimpleMessageContentCreator(message = "The new limit applies tomorrow".asVO(), config = config))

        assertEquals("Limit changed", root.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(
            "The new limit applies tomorrow",
            root.findViewById<TextView>(com.meldalor.core.impl.fon.R.id.message_tv).text.toString(),
        )
        // secondary buttons come first in the config, the sheet stacks them in reverse: primary on top
        val buttons = root.findViewById<ViewGroup>(R.id.buttons_container)
        assertEquals(listOf("Retry", "Close"), buttons.texts())

        // Child 0 is Retry; the event order shows its action runs before doOnClose, and the click
        // also dismisses the sheet.
        buttons.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("retry", "closed"), events)
        assertFalse(dialog.getBottomSheetView()!!.isShowing)
    }

    @Test
    fun singleSelectRemembersTheCheckedItemAndTellsTheListener() {
        val changes = mutableListOf<String>()
        // The selected payload "decimal" matches the first item, so that radio starts checked.
        val creator = SingleSelectContentCreator(
            contentConfig = DialogContentConfig.build { title = "Odds format".asVO() },
            items = listOf(
                SingleSelectContentCreator.Item("Decimal".asVO(), "decimal"),
                SingleSelectContentCreator.Item("Fractional".asVO(), "fractional"),
            ),
            selected = "decimal",
            onItemChangeListener = { changes += it },
        )
        val (_, root) = show(creator)
        // The radios sit in the first child of content_container; non-radio children are filtered
        // out.
        val content = root.findViewById<ViewGroup>(R.id.content_container).getChildAt(0) as ViewGroup
        val radios = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<RadioButton>()

        assertEquals(listOf(true, false), radios.map { it.isChecked })
        // Checking the second radio unchecks the first, updates selectedPayload and calls the
        // listener once; the initial selection does not call it.
        radios[1].performClick()
        assertEquals(listOf(false, true), radios.map { it.isChecked })
        assertEquals("fractional", creator.selectedPayload)
        assertEquals(listOf("fractional"), changes)
    }
}
