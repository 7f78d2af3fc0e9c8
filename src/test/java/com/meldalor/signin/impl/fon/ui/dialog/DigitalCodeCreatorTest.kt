/*
 * Opens the sign-in code dialog built by DigitalCodeCreator through BottomSheetDialogCreator on a
 * themed Robolectric activity. It types a code into the dialog's PinWidget and presses its
 * buttons, recording the creator's two callbacks in order.
 */
package com.meldalor.signin.impl.fon.ui.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.dialog.android.R
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in code dialog: its continue button hands over the typed code, close asks to dismiss. */
@RunWith(RobolectricTestRunner::class)
class DigitalCodeCreatorTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    /**
     * Walks the tree depth first, root before children, and returns every view, so the PinWidget
     * can be found by its type.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun `continue sends the typed code and close dismisses`() {
        val events = mutableListOf<String>()
        // Code length 4 matches the four digits typed below; the first callback records the code,
        // the second a dismissal.
        val creator = DigitalCodeCreator(CodeConfirmState.default.copy(codeLength = 4), { events += "code $it" }, { events += "dismiss" })
        val dialog = BottomSheetDialogCreator(activity, isTablet = false).obtainDialog(creator, "code")
        dialog.show()
        // Idling runs the main-looper work that show() posts, so the bottom sheet's views exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.getBottomSheetView()!!.findViewById<View>(R.id.title_tv)!!.rootView
        assertEquals("Enter the confirmation code", root.findViewById<TextView>(R.id.title_tv).text.toString())
        views(root).filterIsInstance<PinWidget>().single().setText("4821")
        val buttons = root.findViewById<ViewGroup>(R.id.buttons_container)
        // Buttons are keyed by their label; getValue throws if a label is missing.
        val byText = (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.associateBy { it.text.toString() }
        byText.getValue("Continue").performClick()
        byText.getValue("Close").performClick()
        assertEquals(listOf("code 4821", "dismiss"), events)
    }
}
