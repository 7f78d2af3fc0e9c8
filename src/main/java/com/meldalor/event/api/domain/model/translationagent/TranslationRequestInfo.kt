package com.meldalor.event.api.domain.model.translationagent

import com.meldalor.core.sportbook.api.event.TranslationInfo

/** The translations asked for an event: its providers (none for an event that is not live). */
data class TranslationRequestInfo(
    val eventId: Int,
    val translationInfo: TranslationInfo?
)
