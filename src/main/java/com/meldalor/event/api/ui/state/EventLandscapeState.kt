package com.meldalor.event.api.ui.state

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo

/** The full-screen translation: its item, the overlay info, its type and the broadcast quotes. */
data class EventLandscapeState(
    val item: IViewObject,
    val metaInfo: EventTranslationMetaInfo?,
    val translationType: TranslationType?,
    val eventHeaderQuotesState: EventHeaderQuotesState?
)
