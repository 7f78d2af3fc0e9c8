/*
 * Drives BottomSheetDialogCreator with a content creator built on
 * DialogContentHolder.BaseContentCreator, which supplies a title, a content view and buttons. The
 * first test shows a phone sheet and checks its title, indicator, content, button order, click and
 * tag. The second, on a tablet, checks the predicate given to obtainDialog: when it returns true
 * for the dialog on screen, that dialog is reused with new content and tag; when it returns false
 * a new one is made; a dismissed dialog is not reused.
 */
package com.meldalor.dialog

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.R
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetDialogCreatorTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    /**
     * One log shared by every creator in a test, filled by button clicks.
     */
    private val clicks = mutableListOf<String>()

    /** A message with a confirm and a cancel button, the way the app's content creators are built. */
    private inner class MessageCreator(private val message: String) :
        DialogContentHolder.BaseContentCreator<MessageCreator.Content>() {

        // The content is just a TextView with the message; buttons come separately from
        // getButtons.
        inner class Content(context: Context) : DialogContentHolder.ContentViewWithButtons() {
            override val view: View = TextView(context).apply { text = message }
        }

        override fun getTitle(isTablet: Boolean) = IStringVO.Plain("Title of $message")

        override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean) = Content(context)

        // On a tablet all three buttons come back, matching the three children counted in the
        // second test.
        override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> = listOfNotNull(
            createPrimaryButton(context, isTablet, IStringVO.Plain("Confirm"), onClick = { clicks += "confirm" }),
            createSecondaryButton(context, isTablet, IStringVO.Plain("Cancel"), onClick = { clicks += "cancel" }),
            createDismissButtonForTablet(context, IStringVO.Plain("Close"), isTablet) { clicks += "close" }
        )
    }

    /**
     * The title view's root is the base for every later lookup, so views outside the sheet itself
     * can be found too.
     */
    private fun IDialog.root(): View = getBottomSheetView()!!.findViewById<View>(R.id.title_tv)!!.rootView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `a bottom sheet shows the content and buttons its creator gives`() {
        // isTablet = false gives a phone sheet.
        val dialog = BottomSheetDialogCreator(activity, isTablet = false).obtainDialog(MessageCreator("limits"), "tag-1")
        dialog.show()
        // Runs the main-looper work that show() posts before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.root()
        assertEquals("Title of limits", root.text(R.id.title_tv))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_bottom_sheet_indicator).visibility)
        val content = root.findViewById<android.view.ViewGroup>(R.id.content_container)
        assertEquals("limits", (content.getChildAt(0) as TextView).text.toString())
        // buttons go in reversed; the tablet-only one is left out on a phone
        val buttons = root.findViewById<android.view.ViewGroup>(R.id.buttons_container)
        // getButtons lists Confirm and then Cancel, so in the container index 0 is Cancel and
        // index 1 is Confirm.
        assertEquals(listOf("Cancel", "Confirm"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text.toString() })
        // Clicking index 1 records "confirm".
        buttons.getChildAt(1).performClick()
        assertEquals(listOf("confirm"), clicks)
        // The tag given to obtainDialog ends up on the dialog.
        assertEquals("tag-1", dialog.tag)
    }

    @Test
    fun `the sheet on screen takes new content when allowed, and a closed one is never reused`() {
        val creator = BottomSheetDialogCreator(activity, isTablet = true)
        val first = creator.obtainDialog(MessageCreator("one"), "a")
        first.show()

        // The predicate returns false, so a new dialog is made while first stays on screen.
        val refused = creator.obtainDialog(MessageCreator("two"), "b") { false }
        assertNotSame(first, refused)

        // The predicate gets the dialog on screen; its tag is "a", so that dialog is handed back
        // with new content.
        val reused = creator.obtainDialog(MessageCreator("three"), null) { it.tag == "a" }
        assertSame(first, reused)
        // The new tag, null, replaces "a" rather than keeping it.
        assertNull(reused.tag)
        assertEquals("Title of three", reused.root().text(R.id.title_tv))
        val buttons = reused.root().findViewById<android.view.ViewGroup>(R.id.buttons_container)
        assertEquals(3, buttons.childCount)

        reused.dismiss()
        // Once dismissed, first is not offered again even to a predicate that always returns true.
        assertNotSame(first, creator.obtainDialog(MessageCreator("four"), "a") { true })
    }
}
