/*
 * Contract between the world cup screen and its table block: one stream of rows, and calls that
 * change which table, market, filter or tournament the rows show.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import io.reactivex.Observable

/** The world cup screen's table of matches, outcomes and special bets with its choices. */
interface IWorldCupOutcomesAndEventsTableVMDelegate {
    val rxOutcomesAndEventsTableState: Observable<List<IViewObject>>

    fun selectTableType(type: TableType)
    fun selectMarket(id: CompositeMarketID)
    /**
     * Special markets are chosen per tournament, unlike selectMarket, which takes a single market
     * id.
     */
    fun selectSpecialMarket(tournamentId: Int, marketId: CompositeMarketID)
    fun selectTeamFilter(filter: Any)
    fun selectTournament(tournamentID: Int)
    fun onShowHideSubEventsButtonClicked(tournamentID: Int, eventID: Int, isExpanded: Boolean)
}
