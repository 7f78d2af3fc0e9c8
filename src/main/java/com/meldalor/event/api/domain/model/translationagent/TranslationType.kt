package com.meldalor.event.api.domain.model.translationagent

import java.io.Serializable

/**
 * The kind of a translation on the event page: a video stream (HLS, a web page, or not known yet
 * before the player server answers), the match centre, the audio translation, the statistics
 * page, or none.
 */
sealed class TranslationType : Serializable {
    object Hls : TranslationType()
    object Web : TranslationType()
    object VideoUnknown : TranslationType()
    object MatchCenter : TranslationType()
    object Audio : TranslationType()
    object Statistics : TranslationType()
    object None : TranslationType()
}
