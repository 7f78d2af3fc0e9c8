package com.meldalor.line.impl.fon.ui.view

import com.meldalor.core.sportbook.api.event.CompositeMarketID

/** A tournament's own market picked in its table header. */
internal class LocalMarketClickCallback(
    private val fragment: LineFragment
) : (Int, CompositeMarketID) -> Unit {
    override fun invoke(tournamentId: Int, marketId: CompositeMarketID) =
        fragment.onSpecialMarketClicked(tournamentId, marketId)
}
