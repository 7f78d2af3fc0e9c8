/*
 * Renders native-content widget models inside a Robolectric activity and binds them by hand
 * through an EpoxyViewHolder, then inspects the views by resource id. The spoiler case swaps in a
 * builder that records each content list it is handed and fills the spoiler's container with one
 * TextView per view object. That makes the built content visible on screen. The table case only
 * counts the rows the table puts in its container.
 */
package com.solrerix.ui.native_content

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyViewHolder
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.native_content.widget.R
import com.solrerix.ui.native_content.widget.user_pages.INativeContentBuilder
import com.solrerix.ui.native_content.widget.user_pages.NativeContentSpoilerVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentSpoilerWidget_
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableCellVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableRowVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTableWidget_
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeContentSpoilerWidgetTest {

    /**
     * The widgets are inflated from this activity's context, so the UiKit theme must be set on it
     * before any model builds a view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(com.meldalor.R.style.Theme_UiKit)
    }

    @Test
    fun `a spoiler of a user page builds its content and opens and closes on a tap`() {
        val built = mutableListOf<List<IViewObjectV2>>()
        // The builder records each content list and adds a TextView labeled with each view
        // object's id. The container's children then show exactly what the spoiler passed on. The
        // builder also asserts that horizontal paddings are requested.
        val builder = INativeContentBuilder { context, container, content, isPaddingsHorizontalNeeded ->
            built += content
            content.forEach { vo -> container.addView(TextView(context).apply { text = vo.id }) }
            assertEquals(true, isPaddingsHorizontalNeeded)
        }
        val body = listOf(NativeContentTextVO("limits-text", "Up to **100** a day", "https://site.example/", "https://static.example/"))
        // The model gets its id, the spoiler view object (title plus one text body) and the
        // builder that will fill its content.
        val model = NativeContentSpoilerWidget_()
            .id("spoiler")
            .viewObject(NativeContentSpoilerVO("spoiler", IStringVO.Plain("Deposit limits"), body))
            .nativeContentBuilder(builder)

        val parent = FrameLayout(activity).also(activity::setContentView)
        // The view is built, attached to the parent, then bound as position 0 with no previous
        // model and no payloads, which is a full bind.
        val view = model.buildView(parent)
        parent.addView(view)
        EpoxyViewHolder(parent, view, false).bind(model, null, emptyList(), 0)

        // The builder ran exactly once, with the spoiler's body list.
        assertEquals(listOf(body), built)
        assertEquals("Deposit limits", view.findViewById<TextView>(R.id.native_spoiler_title_tv).text.toString())
        val content = view.findViewById<android.view.ViewGroup>(R.id.native_spoiler_content_container_ll)
        assertEquals("limits-text", (content.getChildAt(0) as TextView).text.toString())
        // The content container starts hidden until the header is tapped.
        assertEquals(View.GONE, content.visibility)

        val header = view.findViewById<View>(R.id.native_spoiler_container_ll)
        // The first tap shows the content and turns the chevron by 180 degrees. The second tap
        // hides it again.
        header.performClick()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(180f, view.findViewById<View>(R.id.native_spoiler_chevron_down_iv).rotation)
        header.performClick()
        assertEquals(View.GONE, content.visibility)
    }

    @Test
    fun `a table of a user page shows its rows once bound`() {
        // The same row object is used twice, and the table still makes one child per list entry,
        // two here.
        val row = NativeContentTableRowVO("row", false, listOf(NativeContentTableCellVO("cell", emptyList())))
        val model = NativeContentTableWidget_().id("table").viewObject(NativeContentTableVO("table", listOf(row, row)))

        val parent = FrameLayout(activity).also(activity::setContentView)
        val view = model.buildView(parent)
        parent.addView(view)
        EpoxyViewHolder(parent, view, false).bind(model, null, emptyList(), 0)

        assertEquals(2, view.findViewById<android.view.ViewGroup>(R.id.native_content_table_container_ll).childCount)
    }
}
