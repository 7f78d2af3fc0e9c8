package com.meldalor.event.api.domain.controller

import io.reactivex.Observable

/**
 * The sound of an event's translations: the event page's video, the picture-in-picture window and
 * the audio translation, so that only one of them is heard at a time.
 */
interface ITranslationMuteController {

    val pipMuteController: IPictureInPicture

    val eventViewMuteController: IEventView

    val audioMuteController: IAudio

    interface IPictureInPicture {
        val rxIsMuted: Observable<Boolean>

        fun isMuted(): Boolean

        fun mute()

        fun unMute()

        fun setupEvent(eventId: Int)

        fun release()
    }

    interface IEventView {
        val rxIsMuted: Observable<Boolean>

        fun mute()

        fun unMute()

        fun tryUnMuteEventViewMutePiPTranslations()

        fun tryUnMutePiPTranslation()

        fun setupEvent(eventId: Int)
    }

    interface IAudio {
        /** Emits when the audio translation has to fall silent. */
        val rxMuteEvent: Observable<Unit>

        fun mute()

        fun unMute()

        fun muteAndTryUnMuteVisualTranslation()
    }
}
