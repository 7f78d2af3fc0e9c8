/*
 * Builds the landscape header state from seven inputs. These are the optional lineup and catalog
 * results, an optional translation pair, translation metadata, the selected visual item, and the
 * quote state and quote change maps. The code unwraps some of the optional parts and passes
 * everything to EventHeaderUCUtil.mapLandscapeState, which does the mapping.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple7
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import kotlin.Pair
import kotlin.collections.emptyList

internal object HeaderLandscapeState : (Tuple7<
	Optional<FallibleInstance<LineupData>>,
	Optional<FallibleInstance<EventCatalogModel>>,
	Optional<Pair<Int, List<VisualTranslationItem>>>,
	EventTranslationMetaInfo,
	Optional<VisualTranslationItem>,
	Map<CompositeQuoteID, QuoteState>,
	Map<CompositeQuoteID, QuoteChange>
>) -> EventLandscapeState {

	override fun invoke(
		it: Tuple7<
			Optional<FallibleInstance<LineupData>>,
			Optional<FallibleInstance<EventCatalogModel>>,
			Optional<Pair<Int, List<VisualTranslationItem>>>,
			EventTranslationMetaInfo,
			Optional<VisualTranslationItem>,
			Map<CompositeQuoteID, QuoteState>,
			Map<CompositeQuoteID, QuoteChange>
		>
	): EventLandscapeState {
		// Destructuring goes by position, so the names must follow the Tuple7 type order. The two
		// maps share a key type, and swapping them would still compile if their value types lined
		// up.
		val (
			lineUpOpt, eventCatalogOpt, translationsOpt, translationMetaInfo, translationItemOpt, quoteStates, quoteChanges
		) = it

		val eventCatalog = eventCatalogOpt.toNullable()
		val lineupData = lineUpOpt.toNullable()
		// A missing translation pair becomes Pair(0, emptyList()) rather than null, so the mapper
		// always gets a pair, while the catalog and lineup may still be null.
		val translations = translationsOpt.toNullable() ?: Pair(0, emptyList())

		// The selected translation item is passed still wrapped in its Optional, unlike the
		// catalog and lineup.
		return EventHeaderUCUtil.mapLandscapeState(
			translations, translationItemOpt, eventCatalog, lineupData, translationMetaInfo,
			quoteStates, quoteChanges
		)
	}
}
