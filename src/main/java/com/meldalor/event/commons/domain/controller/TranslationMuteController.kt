/*
 * Coordinates mute state between an event screen's translation, a picture-in-picture translation
 * and an audio source, so that unmuting one source mutes the others. Each visual surface keeps its
 * state in a BehaviorRelay. Internal states come from that surface's own mute or unMute, and
 * External states are pushed by the other surface or by Audio. A surface's mute and unMute calls
 * never replace the other surface's InternalMute. When both surfaces show the same event ID,
 * setupEvent and release copy state between them, and Audio can snapshot and force-mute both
 * surfaces and later restore them.
 */
package com.meldalor.event.commons.domain.controller

import com.meldalor.event.api.domain.controller.ITranslationMuteController
import com.meldalor.event.commons.domain.controller.TranslationMuteController.MuteState.ExternalMute
import com.meldalor.event.commons.domain.controller.TranslationMuteController.MuteState.ExternalUnMute
import com.meldalor.event.commons.domain.controller.TranslationMuteController.MuteState.InternalMute
import com.meldalor.event.commons.domain.controller.TranslationMuteController.MuteState.InternalUnMute
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

internal class TranslationMuteController : ITranslationMuteController {

    /**
     * Both relays start Unspecified, which rxIsMuted reports as not muted; only InternalMute and
     * ExternalMute count as muted.
     */
    private val rxPictureInPictureMuteState = BehaviorRelay.createDefault<MuteState>(MuteState.Unspecified)
    private val rxEventViewMuteState = BehaviorRelay.createDefault<MuteState>(MuteState.Unspecified)

    private var eventViewEventId: Int? = null
    private var pictureInPictureEventId: Int? = null

    /**
     * True while no PiP event is active: PiP.setupEvent sets it false and release sets it true,
     * and EventView.setupEvent resets PiP state only while it is true.
     */
    private var isPictureInPictureRealized = true

    override val pipMuteController: ITranslationMuteController.IPictureInPicture = PictureInPicture()
    override val eventViewMuteController: ITranslationMuteController.IEventView = EventView()
    override val audioMuteController: ITranslationMuteController.IAudio = Audio()

    sealed class MuteState {
        object InternalMute : MuteState()
        object ExternalMute : MuteState()
        object InternalUnMute : MuteState()
        object ExternalUnMute : MuteState()
        object Unspecified : MuteState()
    }

    private inner class PictureInPicture : ITranslationMuteController.IPictureInPicture {

        override val rxIsMuted = rxPictureInPictureMuteState
            .map { it == InternalMute || it == ExternalMute }

        override fun isMuted(): Boolean = rxPictureInPictureMuteState.value == InternalMute ||
                rxPictureInPictureMuteState.value == ExternalMute

        override fun mute() {
            rxPictureInPictureMuteState.accept(InternalMute)
            tryUnMuteEventViewTranslation()
        }

        /**
         * Unmuting PiP silences EventView unless it holds InternalMute, and fires Audio.mute,
         * which also drops any snapshot that Audio.unMute saved.
         */
        override fun unMute() {
            rxPictureInPictureMuteState.accept(InternalUnMute)
            muteEventViewTranslation()
            muteAudioTranslation()
        }

        override fun setupEvent(eventId: Int) {
            pictureInPictureEventId = eventId
            isPictureInPictureRealized = false

            // Joining the event already open on EventView (for example, both on ID 5) makes PiP
            // inherit its state, so an InternalMute there also shows PiP as muted.
            if (eventViewEventId != null && eventId == eventViewEventId) {
                rxPictureInPictureMuteState.accept(rxEventViewMuteState.value)
            }
        }

        override fun release() {
            isPictureInPictureRealized = true

            // When the IDs are equal, including when both are null, PiP's final state is handed
            // back to EventView; otherwise, an unmuted PiP passes the unmute back to EventView.
            when {
                // Мьют трансляции для активного эвента передается с EventView
                pictureInPictureEventId == eventViewEventId -> rxEventViewMuteState.accept(rxPictureInPictureMuteState.value)
                // EventView переопределяет внутренний(ручной) анмьют трансляций
                rxPictureInPictureMuteState.value == InternalUnMute || rxPictureInPictureMuteState.value == ExternalUnMute -> tryUnMuteEventViewTranslation()
            }
        }

        private fun muteEventViewTranslation() {
            // Если EventView не определил внутренний мьют трансляции то PiP переопределяет его
            if (rxEventViewMuteState.value != InternalMute) {
                rxEventViewMuteState.accept(ExternalMute)
            }
        }

        private fun muteAudioTranslation() {
            audioMuteController.mute()
        }

        private fun tryUnMuteEventViewTranslation() {
            // Если на EventView определил внутренний мьют трансляции то PiP не сможет его переопределить
            if (rxEventViewMuteState.value != InternalMute) {
                rxEventViewMuteState.accept(ExternalUnMute)
            }
        }
    }

    private inner class EventView : ITranslationMuteController.IEventView {

        override val rxIsMuted: Observable<Boolean> = rxEventViewMuteState
            .map { it == InternalMute || it == ExternalMute }

        override fun mute() {
            rxEventViewMuteState.accept(InternalMute)
            tryUnMutePiPTranslation()
        }

        override fun unMute() {
            rxEventViewMuteState.accept(InternalUnMute)
            mutePiPTranslation()
            muteAudioTranslation()
        }

        /**
         * Unlike tryUnMutePiPTranslation, this unmutes EventView itself and fires Audio.mute; PiP
         * is muted only when it shows a different event ID.
         */
        override fun tryUnMuteEventViewMutePiPTranslations() {
            // Если на EventView определил внутренний мьют трансляции то PiP не сможет его переопределить
            if (rxEventViewMuteState.value != InternalMute) {
                rxEventViewMuteState.accept(ExternalUnMute)
                muteAudioTranslation()

                if (eventViewEventId != pictureInPictureEventId) {
                    mutePiPTranslation()
                }
            }
        }

        override fun tryUnMutePiPTranslation() {
            // Если PiP определил внутренний мьют трансляции то EventView не сможет его переопределить
            if (rxPictureInPictureMuteState.value != InternalMute) {
                rxPictureInPictureMuteState.accept(ExternalUnMute)
            }
        }

        override fun setupEvent(eventId: Int) {
            eventViewEventId = eventId

            if (pictureInPictureEventId != null && eventId == pictureInPictureEventId) {
                rxEventViewMuteState.accept(rxPictureInPictureMuteState.value)
            }

            // While no PiP is active, opening an event also clears any leftover PiP state and ID;
            // because the flag starts true, the first setup always does this.
            if (isPictureInPictureRealized) {
                rxPictureInPictureMuteState.accept(MuteState.Unspecified)
                pictureInPictureEventId = null
            }
        }

        private fun mutePiPTranslation() {
            // Если PiP определил внутренний мьют трансляции то EventView не сможет его переопределить
            if (rxPictureInPictureMuteState.value != InternalMute) {
                rxPictureInPictureMuteState.accept(ExternalMute)
            }
        }

        private fun muteAudioTranslation() {
            audioMuteController.mute()
        }
    }

    private inner class Audio : ITranslationMuteController.IAudio {

        /**
         * rxMuteEvent is a PublishRelay, so only subscribers present at the time of mute see the
         * event; nothing is replayed.
         */
        override val rxMuteEvent = PublishRelay.create<Unit>()
        /**
         * Snapshot of both surfaces taken by unMute; null means no snapshot is held.
         */
        private var previousEventViewMuteState: MuteState? = null
        private var previousPictureInPictureMuteState: MuteState? = null

        /**
         * Both surfaces' unMute call this, so unmuting a surface discards any snapshot, and a
         * later restore then has nothing to restore.
         */
        override fun mute() {
            previousEventViewMuteState = null
            previousPictureInPictureMuteState = null
            rxMuteEvent.accept(Unit)
        }

        override fun unMute() {
            // The guard stops repeated unMute calls from overwriting the snapshot with
            // ExternalMute. For example, an EventView InternalUnMute is saved once, and then both
            // surfaces become ExternalMute, even over an InternalMute.
            if (previousEventViewMuteState == null && previousPictureInPictureMuteState == null) {
                previousEventViewMuteState = rxEventViewMuteState.value
                previousPictureInPictureMuteState = rxPictureInPictureMuteState.value
                rxEventViewMuteState.accept(ExternalMute)
                rxPictureInPictureMuteState.accept(ExternalMute)
            }
        }

        override fun muteAndTryUnMuteVisualTranslation() {
            // Restores whatever snapshot unMute took, for example PiP back to InternalUnMute;
            // mute() then clears the snapshot and notifies subscribers, and with no snapshot it
            // only emits the mute event.
            if (previousEventViewMuteState != null) {
                rxEventViewMuteState.accept(previousEventViewMuteState!!)
            }

            if (previousPictureInPictureMuteState != null) {
                rxPictureInPictureMuteState.accept(previousPictureInPictureMuteState!!)
            }

            mute()
        }
    }
}
