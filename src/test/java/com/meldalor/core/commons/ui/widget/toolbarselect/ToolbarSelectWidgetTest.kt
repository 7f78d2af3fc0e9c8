package com.meldalor.core.commons.ui.widget.toolbarselect

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.R
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The toolbar's page switch: items in order with the selected one marked, a click names its item, selection colours. */
@RunWith(RobolectricTestRunner::class)
class ToolbarSelectWidgetTest {

    /** The app's theme: the items' text style reads its colours. */
    private val context: Context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), AppTheme.FonLight.styleResId)

    @Test
    fun showsTheItemsMarksTheSelectedOneAndTellsWhichWasClicked() {
        val widget = ToolbarSelectWidget(context, null, 0, R.style.Widget_Meldalor_ToolbarSelect)
        val clicked = mutableListOf<String>()
        widget.setOnItemClickListener { clicked += it }

        widget.acceptState(
            ToolbarSelectVO(
                items = listOf(ToolbarSelectItemVO("LIVE", IStringVO.Plain("Live")), ToolbarSelectItemVO("UPCOMING", IStringVO.Plain("Upcoming"))),
                selectedItemId = "UPCOMING",
            )
        )
        val views = widget.itemsContainer.children.map { it as TextView }.toList()
        views[0].performClick()
        widget.selectItem("LIVE")

        assertEquals(listOf("Live", "Upcoming"), views.map { it.text.toString() })
        assertEquals(listOf(false, true), views.map { it.isSelected })
        assertEquals(listOf("LIVE"), clicked)
        // Only the colours follow selectItem: the given item gets the selected colour, the others the normal one.
        assertEquals(listOf(0xFF212121.toInt(), 0xFF9E9E9E.toInt()), views.map { it.currentTextColor })
    }

    @Test
    fun aShorterStateBeforeTheNextDrawDoesNotCrashTheEarlierScroll() {
        val widget = ToolbarSelectWidget(context, null, 0, R.style.Widget_Meldalor_ToolbarSelect)
        val live = ToolbarSelectItemVO("LIVE", IStringVO.Plain("Live"))
        widget.acceptState(ToolbarSelectVO(items = listOf(live, ToolbarSelectItemVO("UPCOMING", IStringVO.Plain("Upcoming"))), selectedItemId = "UPCOMING"))
        widget.acceptState(ToolbarSelectVO(items = listOf(live), selectedItemId = "LIVE"))

        // Both states' scrolls wait for this draw; the first one's item is gone by then.
        widget.itemsContainer.viewTreeObserver.dispatchOnPreDraw()

        assertEquals(listOf("Live"), widget.itemsContainer.children.map { (it as TextView).text.toString() }.toList())
    }
}
