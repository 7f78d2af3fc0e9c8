/*
 * Feeds VisualSettingsVMUtil.mapToState a fixed list of four disciplines, the saved favourites,
 * the current choice and a search text, then checks the items and button flags it returns. chosen
 * builds the selection state: the chosen ids, whether an order is pinned, and the ids that order
 * is taken from. shown picks only the discipline ids out of the mixed item list, so dividers do
 * not affect the order checks.
 */
package com.meldalor.visualsettings

import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.visualsettings.impl.fon.ui.delegate.SelectedFavouriteDisciplineState
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineVO
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.VisualSettingsVMUtil
import com.solrerix.ui.core.common.vo.ISizeVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The choice of favourite disciplines as the visual settings map it: filter, order, rows, buttons. */
class VisualSettingsVMUtilTest {
    /**
     * Discipline 3 has a blank name.
     */
    private val disciplines = listOf(
        Discipline(1, "Football"),
        Discipline(2, "Hockey"),
        Discipline(3, "  "),
        Discipline(4, "Basketball"),
    )

    /**
     * sortedBy null means no pinned order: the flag is false and the set is empty.
     */
    private fun chosen(vararg ids: Int, sortedBy: Set<Int>? = null) = SelectedFavouriteDisciplineState(
        ids.toMutableSet(), sortedBy != null, sortedBy.orEmpty().toMutableSet())

    private fun shown(items: List<Any>) = items.filterIsInstance<DisciplineVO>().map { it.disciplineId }

    @Test
    fun `a search keeps the names holding it, blank names go without one, chosen ones come first`() {
        val all = VisualSettingsVMUtil.mapToState(disciplines, setOf(4), chosen(4), "")
        // With an empty search, blank 3 is dropped, chosen 4 comes first, and the rest keep list
        // order: 4, 1, 2.
        assertEquals(listOf(4, 1, 2), shown(all.items))

        val searched = VisualSettingsVMUtil.mapToState(disciplines, setOf(4), chosen(4), " BALL ")
        // " BALL " matches Football and Basketball, so the search ignores the surrounding spaces
        // and the case; Hockey is dropped.
        assertEquals(listOf(4, 1), shown(searched.items))
        assertTrue(searched.items.filterIsInstance<DisciplineVO>().single { it.disciplineId == 4 }.isSelected)
    }

    @Test
    fun `each discipline row is followed by an inset divider, the last by a plain one`() {
        val items = VisualSettingsVMUtil.mapToState(disciplines, emptySet(), chosen(), "").items
        // Three discipline rows and three dividers make 6; blank 3 is absent.
        assertEquals(6, items.size)
        val dividers = items.filterIsInstance<DividerVO.Horizontal>()
        // The first two dividers are inset 16 dp; the last has no inset.
        assertEquals(listOf(ISizeVO.Dip(16), ISizeVO.Dip(16), ISizeVO.Zero), dividers.map { it.paddingStart })
        assertEquals(listOf("visual_settings_divider_0", "visual_settings_divider_1", "visual_settings_divider_2"),
            dividers.map { it.id })
    }

    @Test
    fun `confirm needs a choice other than the saved one, in any order, reset needs a chosen discipline`() {
        // Choice {2, 1} against saved {1, 2} is the same set, so confirm stays off.
        val same = VisualSettingsVMUtil.mapToState(disciplines, setOf(1, 2), chosen(2, 1), "")
        assertFalse(same.isConfirmButtonEnabled)
        assertTrue(same.isResetButtonEnabled)

        val changed = VisualSettingsVMUtil.mapToState(disciplines, setOf(1, 2), chosen(1), "")
        assertTrue(changed.isConfirmButtonEnabled)

        // An empty choice differs from {1}, so confirm is on, but reset needs at least one chosen
        // discipline.
        val none = VisualSettingsVMUtil.mapToState(disciplines, setOf(1), chosen(), "")
        assertTrue(none.isConfirmButtonEnabled)
        assertFalse(none.isResetButtonEnabled)
    }

    @Test
    fun `while the choice is edited the rows keep the order of the choice it started from`() {
        val editing = VisualSettingsVMUtil.mapToState(disciplines, setOf(2), chosen(4, sortedBy = setOf(2)), "")
        // With the order pinned to {2}, 2 comes first, then 1 and 4 in list order, even though 4
        // is the one now chosen.
        assertEquals(listOf(2, 1, 4), shown(editing.items))
        assertTrue(editing.items.filterIsInstance<DisciplineVO>().single { it.disciplineId == 4 }.isSelected)
    }
}
