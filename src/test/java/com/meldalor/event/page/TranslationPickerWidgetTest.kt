/*
 * Builds TranslationPickerWidget directly under Robolectric with the UiKit theme and drives it
 * only through acceptState, blinkItem and onClickListener, then inspects its view tree. Child 0 of
 * the picker is the row of entries, one view per item, and an Expandable item becomes a nested row
 * of text labels. One test renders real frames inside an activity to check scrolling; the other
 * two need no window.
 */
package com.meldalor.event.page

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.test.core.app.ApplicationProvider
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.api.domain.model.TranslationPickerItem.Expandable.ExpandedPickerItem
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.impl.ui.widget.eventheader.translationpicker.TranslationPickerWidget
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The event header's translation picker: one icon per entry and a numbered group for the match
 * centre's middle pages; a tap hands on the entry's id, and an empty picker hides.
 */
@RunWith(RobolectricTestRunner::class)
class TranslationPickerWidgetTest {

    @Test
    fun aTappedEntryHandsOnItsIdAndAnEmptyPickerHides() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.meldalor.R.style.Theme_UiKit)
        val picker = TranslationPickerWidget(context)
        val tapped = mutableListOf<String>()
        picker.onClickListener = { tapped += it }
        val icon = IImageVO.Resource(android.R.drawable.star_on)

        picker.acceptState(listOf(
            TranslationPickerItem.Simple("picker_id_event_info", icon, isSelected = true),
            TranslationPickerItem.Simple("video", icon, isSelected = false, translationType = TranslationType.Hls),
            TranslationPickerItem.Expandable("picker_id_match_center_expanded", listOf(
                ExpandedPickerItem("mc_0", IStringVO.Plain("1"), false), ExpandedPickerItem("mc_1", IStringVO.Plain("2"), true),
            )),
        ))

        // Three items give three entries; the Expandable one, at index 2, is itself a row holding
        // its pages' labels in list order.
        val entries = picker.getChildAt(0) as LinearLayout
        assertEquals(3, entries.childCount)
        entries.getChildAt(1).performClick()
        val pages = entries.getChildAt(2) as LinearLayout
        assertEquals(listOf("1", "2"), (0 until pages.childCount).map { (pages.getChildAt(it) as TextView).text.toString() })
        pages.getChildAt(1).performClick()
        // Only the two clicked entries reach the listener, each with its own id; the expanded page
        // hands on mc_1, not the group's id.
        assertEquals(listOf("video", "mc_1"), tapped)

        picker.acceptState(emptyList())
        // An empty list hides the whole picker, not just its entries.
        assertEquals(View.GONE, picker.visibility)
    }

    @Test
    fun aNewlySelectedEntryPastTheRightEdgeIsScrolledIntoView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = TranslationPickerWidget(ContextThemeWrapper(activity, com.meldalor.R.style.Theme_UiKit))
        // The 120 by 60 box holds the picker so that a row of ten entries can extend past its
        // visible width.
        activity.setContentView(FrameLayout(activity).apply { addView(picker, FrameLayout.LayoutParams(120, 60)) })
        val icon = IImageVO.Resource(android.R.drawable.star_on)
        fun state(selected: Int) = (0 until 10).map { TranslationPickerItem.Simple("e$it", icon, isSelected = it == selected) }
        // Frames are drawn by hand: a view that was never drawn ignores invalidation.
        val canvas = Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        // Each pass draws the decor view and then advances the main looper by 50 ms; forty passes
        // give any scrolling two seconds of looper time to finish.
        fun frames() = repeat(40) { activity.window.decorView.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        picker.acceptState(state(selected = 0))
        frames()
        picker.acceptState(state(selected = 3))
        frames()

        val entry = (picker.getChildAt(0) as LinearLayout).getChildAt(3)
        // The fourth entry must lie wholly inside the visible range, from scrollX to scrollX plus
        // the picker's width.
        assertTrue(entry.left >= picker.scrollX && entry.right <= picker.scrollX + picker.width)
    }

    @Test
    fun aBlinkedEntryThatBecameSelectedKeepsItsTintThroughLaterStates() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.meldalor.R.style.Theme_UiKit)
        val picker = TranslationPickerWidget(context)
        val icon = IImageVO.Resource(android.R.drawable.star_on)
        fun state(selected: Int, firstId: String = "picker_id_event_info") = listOf(
            TranslationPickerItem.Simple(firstId, icon, isSelected = selected == 0),
            TranslationPickerItem.Simple("video", icon, isSelected = selected == 1),
        )

        picker.acceptState(state(selected = 0))
        // The video entry is blinked while still unselected; the next state then selects it.
        picker.blinkItem(1)
        picker.acceptState(state(selected = 1))
        val video = (picker.getChildAt(0) as LinearLayout).getChildAt(1) as ImageView
        // The tint read right after the blinked entry becomes selected is the one it must keep.
        val selectedTint = ImageViewCompat.getImageTintList(video)

        // Only the first entry's id changes and the video entry stays selected, so its tint must
        // stay the same.
        picker.acceptState(state(selected = 1, firstId = "statistics"))

        assertEquals(selectedTint, ImageViewCompat.getImageTintList(video))
    }
}
