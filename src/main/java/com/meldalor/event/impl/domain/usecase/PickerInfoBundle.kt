/*
 * Combines the general header info, optional match-center data, an optional translation pair and
 * an optional selected translation into an EventPickerInfoBundle, the same type
 * EventLiveFilterInfoAction reads. The mapping itself is done by
 * EventHeaderUCUtil.mapPickerInfoBundle.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple4
import com.meldalor.event.api.domain.model.EventPickerInfoBundle
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import kotlin.Pair

internal object PickerInfoBundle : (Tuple4<
	EventHeaderGeneralInfo,
	Optional<MatchCenterDataWrapper>,
	Optional<Pair<Int, List<VisualTranslationItem>>>,
	Optional<EventHeaderUC.SelectedTranslation>
>) -> EventPickerInfoBundle {

	override fun invoke(
		it: Tuple4<
			EventHeaderGeneralInfo,
			Optional<MatchCenterDataWrapper>,
			Optional<Pair<Int, List<VisualTranslationItem>>>,
			Optional<EventHeaderUC.SelectedTranslation>
		>
	): EventPickerInfoBundle {
		val (
			genInfo, optMatchCenterDataWrapper, translationsOpt, optSelectedTranslation
		) = it

		// Only the item list from the pair is used and the Int half is dropped. An absent pair
		// reaches the mapper as a null list, whereas HeaderLandscapeState substitutes an empty
		// pair.
		val items = translationsOpt.toNullable()?.second

		// The match-center data and the selected translation are passed still wrapped in their
		// Optionals.
		return EventHeaderUCUtil.mapPickerInfoBundle(
			genInfo, optMatchCenterDataWrapper, items, optSelectedTranslation
		)
	}
}
