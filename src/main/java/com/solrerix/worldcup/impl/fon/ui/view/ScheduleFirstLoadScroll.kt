/*
 * Runs as a diff-result callback that Epoxy invokes after a model build. It ignores the diff
 * itself and reads the Schedule state it was created with, which is the state whose models were
 * just built.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.DiffResult
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO

// On the first load only, scrolls to the date group marked to be scrolled to.
internal class ScheduleFirstLoadScroll(
    private val item: IViewObject,
    private val fragment: WorldCupScheduleDetailsFragment
) : (DiffResult) -> Unit {

    override fun invoke(it: DiffResult) {
        // The cast holds because the fragment creates this callback only for
        // WorldCupOverviewVO.Schedule states.
        val listViewObjects = (item as WorldCupOverviewVO.Schedule).worldCupScheduleVO.items
        val elementToScroll = item.worldCupScheduleVO.items
            .firstOrNull {
                it is LineDateGroupVO && it.shouldBeScrolledTo == true
            }
        val sportIndex = listViewObjects.indexOf(elementToScroll)
        // When no flagged group is found, the index is -1 and nothing scrolls. isFirstLoad is
        // cleared only once a target exists, so a later state can still trigger the single scroll.
        // For example, a target at index 4 puts item 4 at the top with no offset.
        if (sportIndex != -1 && fragment.isFirstLoad) {
            fragment.isFirstLoad = false
            (fragment.epoxy.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(sportIndex, 0)
        }
    }
}
