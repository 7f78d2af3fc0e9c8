/*
 * Feeds MarketPickerWidget lists of MarketVO and checks that it keeps one chip per market, colours
 * the selected chip's text, reports the chip's market on click and drops surplus chips when the
 * list shrinks.
 */
package com.meldalor.core.uikit.widgets.buttons

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.solrerix.ui.core.common.ext.asVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The market chips above a discipline's events. */
@RunWith(RobolectricTestRunner::class)
class MarketPickerWidgetTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.meldalor.R.style.Theme_UiKit)
    /**
     * Two distinct markets, one built from a single id and one from two.
     */
    private val winner = CompositeMarketID(setOf(1))
    private val total = CompositeMarketID(setOf(2, 3))

    /**
     * Each chip is a ViewGroup whose first child holds the label.
     */
    private fun MarketPickerWidget.chipText(index: Int) = (getChildAt(index) as ViewGroup).getChildAt(0) as TextView

    @Test
    fun chipsFollowTheMarketsTheSelectedOneIsColouredAndAClickGivesItsMarket() {
        val picker = MarketPickerWidget(context)
        val clicked = mutableListOf<CompositeMarketID>()
        picker.onMarketClickListener = { clicked += it }

        picker.acceptState(listOf(MarketVO(winner, "Winner".asVO(), isSelected = true), MarketVO(total, "Total".asVO(), isSelected = false)))
        assertEquals(2, picker.childCount)
        assertEquals("Winner", picker.chipText(0).text.toString())
        // selected: ?attr/color_bg_button_content_100; other: ?attr/color_grey_900_60 (Theme.UiKit)
        assertEquals(0xFF1F2124.toInt(), picker.chipText(0).currentTextColor)
        assertEquals(0x991F2124.toInt(), picker.chipText(1).currentTextColor)
        // The click goes to the chip itself, not its label, and reports that chip's market.
        picker.getChildAt(1).performClick()
        assertEquals(listOf(total), clicked)

        // fewer markets: the extra chip goes, the remaining one is reused with the new state
        picker.acceptState(listOf(MarketVO(total, "Total".asVO(), isSelected = true)))
        // The second chip is removed; the first now shows "Total" and, being selected, the
        // selected colour.
        assertEquals(1, picker.childCount)
        assertEquals("Total", picker.chipText(0).text.toString())
        assertEquals(0xFF1F2124.toInt(), picker.chipText(0).currentTextColor)
    }
}
