package com.meldalor.event.api.domain.model.translationagent.audio

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The event whose audio translation is asked for: its name and tournament (the player's
 * notification shows them) and its audio provider, if it has one.
 */
data class AudioTranslationInfo(
    val eventId: Int,
    val name: IStringVO?,
    val tournament: IStringVO?,
    val audioTranslationId: Int?
)
