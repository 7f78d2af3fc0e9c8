package com.meldalor.event.api.domain.agent

import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import io.reactivex.Observable

/** The event's visual translations (video streams, web pages, the match centre) and their player. */
interface IVisualTranslationAgent {

    fun getTranslations(request: TranslationRequestInfo): Observable<List<VisualTranslationItem>>

    fun toggleHlsPlayer(isPlaying: Boolean)

    /** A blocked translation shows as blocked and its player stops. */
    fun blockTranslation(isBlocked: Boolean)

    fun releasePlayer()
}
