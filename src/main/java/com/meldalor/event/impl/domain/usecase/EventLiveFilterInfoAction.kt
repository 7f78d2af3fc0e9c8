/*
 * Applies a preselected live filter to the header picker. It looks through the bundle's simple
 * translation items for the first one whose type fits the filter. If that item has an id, the id
 * is sent to the interaction as a picker-item change.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.event.api.domain.model.EventPickerInfoBundle
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.api.domain.model.translationagent.TranslationType

internal class EventLiveFilterInfoAction(
	private val liveFilterInfo: EventLiveFilterInfo,
	private val interaction: EventHeaderUC.Interaction
) : (EventPickerInfoBundle) -> Unit {

	override fun invoke(bundle: EventPickerInfoBundle) {
		// Only simple picker items carry a translation type to match, so other item kinds are
		// dropped before the search.
		val simpleCodes = bundle.items.filterIsInstance<TranslationPickerItem.Simple>()

		val id: String? = when (liveFilterInfo) {
			EventLiveFilterInfo.MATCH_CENTER -> simpleCodes
				.find { it.translationType == TranslationType.MatchCenter }

			// Video accepts three types, and find returns the first match in list order, so the
			// item order decides which stream is chosen.
			EventLiveFilterInfo.VIDEO -> simpleCodes
				.find { it.translationType == TranslationType.Hls || it.translationType == TranslationType.Web || it.translationType == TranslationType.VideoUnknown }

			EventLiveFilterInfo.AUDIO -> simpleCodes
				.find { it.translationType == TranslationType.Audio }

			EventLiveFilterInfo.STATISTICS -> simpleCodes
				.find { it.translationType == TranslationType.Statistics }

			// LLV matches only Web items, which the VIDEO case also accepts.
			EventLiveFilterInfo.LLV -> simpleCodes
				.find { it.translationType == TranslationType.Web }
		}?.id

		// If no item matches or the id is null, nothing is sent and the picker stays as it was.
		id?.also {
			interaction.handleUiEvent(InternalEventHeaderUiEvent.OnHeaderPickerItemChanged(it))
		}
	}
}
