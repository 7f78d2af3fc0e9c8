/*
 * Declares the mapping from World Cup play-off data to play-off screen models. mapDetails turns
 * the whole table, an optional scroll request and the footer state into page details.
 * mapOverviewPage builds one overview page, and mapPrefetchInfo builds prefetch data for a single
 * standing event.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStanding
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStandingEvent
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.ui.data.PlayOffOverviewPageType
import com.solrerix.worldcup.impl.fon.ui.data.PlayOffPageScrollRequest
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupPlayOffDetails
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffPage
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo

interface IWorldCupViewModelPlayOffMapper {

	fun mapDetails(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		scrollRequestOpt: Optional<PlayOffPageScrollRequest>,
		footerState: FooterState,
	): WorldCupPlayOffDetails

	/**
	 * The playOffStanding parameter is nullable, so implementations must still produce a page when
	 * no standing is given.
	 */
	fun mapOverviewPage(
		pageType: PlayOffOverviewPageType,
		isSelected: Boolean,
		playOffStanding: WorldCupPlayOffStanding?,
	): WorldCupPlayOffPage

	fun mapPrefetchInfo(
		eventID: Int,
		event: WorldCupPlayOffStandingEvent,
	): EventPrefetchInfo
}
