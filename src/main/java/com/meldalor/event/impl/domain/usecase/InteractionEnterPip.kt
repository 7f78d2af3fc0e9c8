/*
 * On entering picture-in-picture, turns off the HLS player and enables PiP mode for the header's
 * event id. If the main event has an unknown provider, it then emits a payload to open that
 * translation in PiP.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.domain.event.model.LineupData
import com.meldalor.event.api.ui.data.PictureInPicturePayload

internal class InteractionEnterPip(
    val that: EventHeaderUC,
    val interaction: EventHeaderUC.Interaction
) : (LineupData) -> Unit {
    override fun invoke(lineupData: LineupData) {
        that.visualTranslationAgent.toggleHlsPlayer(false)
        that.pipController.enablePiPMode(that.eventId)
        val event = lineupData.mainEvent
        // The payload carries the event id, the discipline id and the first unknown provider id.
        if (event.translationInfo.hasUnknownProvider) {
            interaction.openTranslationInPipModeEvent.value = PictureInPicturePayload(
                event.eventId,
                event.tournamentInfo.disciplineId,
                event.translationInfo.unknownProviderIds.first()
            )
        }

    }
}
