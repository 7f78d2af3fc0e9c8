/*
 * Binds one play-off filter chip widget twice, first to a selected semi-final play-off filter and
 * then to an unselected schedule filter, and taps the title after each binding. The listener
 * records the id of each item it is handed.
 */
package com.solrerix.worldcup

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.ui.data.PlayOffDetailsPageType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffFilterItemWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The play-off page chip shows its stage and selection, and hands on a tap only for a play-off filter.
 */
@RunWith(RobolectricTestRunner::class)
class WorldCupPlayOffFilterItemWidgetTest {

    @Test
    fun onlyPlayOffFiltersAreHandedOn() {
        // The UiKit theme wrapper lets the widget's layout resolve its themed attributes.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.meldalor.R.style.Theme_UiKit)
        val widget = WorldCupPlayOffFilterItemWidget(context)
        val tapped = mutableListOf<String>()
        widget.setOnItemClickListener { tapped += it.id }
        val title = widget.findViewById<TextView>(R.id.filter_item)

        widget.setViewObject(WorldCupOverviewFilterItemVO(
            "semi", IStringVO.Plain("Semi-final"), true, WorldCupOverviewFilterType.PlayOff(PlayOffDetailsPageType.SEMIFINAL),
        ))
        title.performClick()
        assertEquals("Semi-final", title.text.toString())
        assertTrue(title.isSelected)

        // After rebinding to the schedule filter, the tap must not reach the listener, so tapped
        // holds only "semi". The selection from the first binding is cleared.
        widget.setViewObject(WorldCupOverviewFilterItemVO("total", IStringVO.Plain("Total"), false, WorldCupOverviewFilterType.Schedule(null)))
        title.performClick()
        assertFalse(title.isSelected)
        assertEquals(listOf("semi"), tapped)
    }
}
