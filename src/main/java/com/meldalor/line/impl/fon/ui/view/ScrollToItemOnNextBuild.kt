package com.meldalor.line.impl.fon.ui.view

import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.meldalor.line.impl.fon.ui.holder.LineTournamentWidget_
import com.meldalor.line.impl.fon.ui.holder.table.LineTableComplexTournamentHeaderWidget_

/**
 * Once the items are built, scrolls the list to [scrollToPosition]; without one, brings the row of
 * the tournament [tournamentID] to the top. With neither, the list stays where it is.
 */
internal class ScrollToItemOnNextBuild(
    private val scrollToPosition: Int?,
    private val tournamentID: Int?,
    private val fragment: LineFragment
) : (DiffResult) -> Unit {
    override fun invoke(result: DiffResult) {
        val recyclerView = fragment.itemsRecyclerView
        if (scrollToPosition != null) {
            recyclerView.scrollToPosition(scrollToPosition)
            return
        }
        val id = tournamentID ?: return
        val models = (recyclerView.adapter as? EpoxyControllerAdapter)?.copyOfModels ?: return
        val index = models.indexOfFirst {
            (it is LineTournamentWidget_ && it.acceptState().tournamentID == id) ||
                (it is LineTableComplexTournamentHeaderWidget_ && it.acceptState().tournament.tournamentID == id)
        }
        if (index >= 0) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                ?: recyclerView.scrollToPosition(index)
        }
    }
}
