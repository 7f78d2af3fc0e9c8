/*
 * Builds an AudioTranslationInfo from general header info: the event id and translation details
 * come from the mapped provider info, while the event and tournament names are taken directly from
 * the input.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil

internal object InteractionAudioInfo : (EventHeaderGeneralInfo) -> AudioTranslationInfo {
    override fun invoke(lineupData: EventHeaderGeneralInfo): AudioTranslationInfo {
        val info =  EventHeaderUCUtil.mapProviderInfo(lineupData)
        return AudioTranslationInfo(
            info.eventId,
            lineupData.eventName,
            lineupData.tournamentName,
            with(info.translationInfo) {
                // The audio translation id is passed only when translation info exists and has an
                // audio stream; otherwise it is null.
                if(this != null && hasAudioStream) {
                    audioTranslationId
                } else null
            }
        )
    }
}
