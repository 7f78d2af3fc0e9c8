/*
 * Turns session permission, a per-container translation request and a per-container play flag into
 * an audio translation state for two containers: the event view and a detached view. Only the
 * container named by rxCurrentTranslationDst drives the shared HLS data source. When that
 * container is playing, its stream sends the request, subscribes once to the data source state and
 * unmutes; the other container only emits ReadyToPlay or UnAvailable. Moving control between
 * containers saves the previous destination and play flag so that stopping the new one can restore
 * them.
 */
package com.meldalor.event.impl.domain.agent

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.Tuple4
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent
import com.meldalor.event.api.domain.controller.ITranslationMuteController
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfo
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfoType
import com.meldalor.event.impl.domain.hlsdatasource.IAudioHlsDataSource
import com.google.android.exoplayer2.ExoPlayer
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class AudioTranslationAgent @Inject constructor(
    private val hlsDataSource: IAudioHlsDataSource,
    private val sessionWatcher: ISessionController.Watcher,
    private val schedulerProvider: ISchedulerProvider,
    private val audioMuteController: ITranslationMuteController.IAudio,
) : IAudioTranslationAgent {

    /**
     * Latest mapped data source state. It is fed only while the startAudioStream subscription
     * lives, and the playing branch returns it directly, so a newly playing container first gets
     * the last stored value.
     */
    private val rxAudioStream: BehaviorRelay<AudioTranslationState> = BehaviorRelay.create()
    /**
     * Last request sent to the data source. It is compared with each new request so the same
     * request is not sent twice, and with a stopped container's request to decide whether to
     * release the player.
     */
    @Volatile
    private var currentTranslationInfo: AudioTranslationInfo? = null
    /**
     * Non-null while the audio state and mute subscriptions exist: startAudioStream creates it
     * only when it is null, and finishAudioStream disposes and clears it.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Set when a container starts playing; restorePreviousTranslation consumes and clears it when
     * a container stops.
     */
    private var previousTranslationState: PreviousTranslationState? = null

    /**
     * Container currently controlling playback, starting at EventView. It is declared above the
     * two container fields because their construction builds streams that capture it.
     */
    private val rxCurrentTranslationDst = BehaviorRelay
        .createDefault<TranslationDestination>(TranslationDestination.EventView)

    override val eventViewTranslation = EventViewTranslation()
    override val detachedTranslation = DetachedTranslation()

    /**
     * Agent-level value is constant; per-container play state lives in each container's
     * rxIsPlaying.
     */
    override val isPlaying: Boolean
        get() = false

    /**
     * Idle without error and Buffering both give Loading, Idle with an error gives Error, Ready
     * gives Playing with its player, and Completed gives UnAvailable. distinctUntilChanged then
     * drops repeats, such as Buffering following an error-free Idle.
     */
    private fun getAudioStream(): Observable<AudioTranslationState> {
        return hlsDataSource
            .rxHlsDataSourceState
            .map { dataSourceState ->
                when (dataSourceState) {
                    is HlsDataSourceState.Idle -> {
                        val errorData = dataSourceState.errorData
                        when (errorData) {
                            is None -> AudioTranslationState.Loading
                            is Some<ErrorData> -> AudioTranslationState.Error(errorData.value)
                        }
                    }
                    is HlsDataSourceState.PlayerAvailable.Buffering -> AudioTranslationState.Loading
                    is HlsDataSourceState.PlayerAvailable.Ready ->
                        AudioTranslationState.Playing(dataSourceState.exoPlayer)
                    is HlsDataSourceState.Completed -> AudioTranslationState.UnAvailable
                }
            }
            .distinctUntilChanged()
    }

    /**
     * combineLatest emits only once all four sources have a value; the relays have defaults, so
     * the first emission waits for session info. switchMap keeps only the newest combination's
     * inner stream. The data source calls run inside switchMap of a cold stream, so they run again
     * for every subscriber, including the one made through rxNoiseState.
     */
    private fun getTranslationStream(
        rxTranslationInfo: Observable<Optional<AudioTranslationInfo>>,
        rxIsPlaying: Observable<Boolean>,
        translationDst: TranslationDestination,
    ): Observable<AudioTranslationState> {
        return Observable
            .combineLatest(
                isTranslationAllowed(),
                rxCurrentTranslationDst,
                rxTranslationInfo,
                rxIsPlaying,
                Function4 { isTranslationAllowed: Boolean,
                            currentTranslationDst: TranslationDestination,
                            optTranslationInfo: Optional<AudioTranslationInfo>,
                            isPlaying: Boolean ->
                    Tuple4(isTranslationAllowed, currentTranslationDst, optTranslationInfo, isPlaying)
                }
            )
            .subscribeOn(schedulerProvider.computationScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .distinctUntilChanged()
            .switchMap { (isAllowed, translationDst0, optRequest, isPlaying) ->
                if (!isTranslationAvailable(isAllowed, optRequest)) {
                    // Covers translation not allowed, no request, or a request without
                    // audioTranslationId.
                    Observable.just(AudioTranslationState.UnAvailable)
                } else {
                    // Non-null because isTranslationAvailable returns true only when the request
                    // and its audioTranslationId exist, which also covers the audioTranslationId!!
                    // below.
                    val request = optRequest.toNullable()!!
                    // трансляцией управляет только активный в данный момент контейнер
                    if (translationDst0 == translationDst) {
                        if (isPlaying) {
                            // Example: with request A loaded, a new request B differs, so B is
                            // sent and stored. A later emission carrying B again skips the send
                            // but still starts the stream and unmutes.
                            if (currentTranslationInfo != request) {
                                hlsDataSource.acceptRequestEventInfo(
                                    RequestEventStreamInfo(
                                        request.eventId,
                                        RequestEventStreamInfoType.AUDIO,
                                        request.audioTranslationId!!,
                                    )
                                )
                                currentTranslationInfo = request
                            }
                            // Does nothing while subscriptions exist, so repeated emissions add no
                            // extra subscriptions.
                            startAudioStream()
                            toggleAudioTranslation(toPlay = true)
                            rxAudioStream
                        } else {
                            // Releases only when this container's own request is the loaded one,
                            // so a stopped container holding another request leaves the player
                            // alone.
                            if (currentTranslationInfo == request) {
                                releaseTranslation()
                            }
                            Observable.just(AudioTranslationState.ReadyToPlay)
                        }
                    } else {
                        // A container that is not in control shows ReadyToPlay and never touches
                        // the data source.
                        Observable.just(AudioTranslationState.ReadyToPlay)
                    }
                }
            }
    }

    /**
     * Emits whenever either source changes once both have a value. Playing passes the data source
     * noise level through; every other state gives Absent.
     */
    private fun getNoiseStream(
        translationStream: Observable<AudioTranslationState>,
    ): Observable<NoiseState> {
        return Observable
            .combineLatest(
                translationStream,
                hlsDataSource.rxNoiseLevel,
                BiFunction<AudioTranslationState, Float, NoiseState> { translationState, noiseLevel ->
                    if (translationState is AudioTranslationState.Playing)
                        NoiseState.Level(noiseLevel)
                    else
                        NoiseState.Absent
                }
            )

    }

    /**
     * The player is toggled before the mute state changes. Stopping calls the controller's mute
     * path that may unmute the visual translation.
     */
    private fun toggleAudioTranslation(toPlay: Boolean) {
        hlsDataSource.toggleHlsPlayer(toPlay)
        if (toPlay) {
            audioMuteController.unMute()
        } else {
            audioMuteController.muteAndTryUnMuteVisualTranslation()
        }
    }

    /**
     * Absent session info counts as not allowed.
     */
    private fun isTranslationAllowed(): Observable<Boolean> {
        return sessionWatcher
            .rxSessionInfo
            .map { optSessionInfo ->
                optSessionInfo is Some && optSessionInfo.value.attributes.allowTranslation
            }
    }

    /**
     * Example: permission true with a request whose audioTranslationId is null gives false, and
     * the stream emits UnAvailable.
     */
    private fun isTranslationAvailable(
        isAllowed: Boolean,
        optRequest: Optional<AudioTranslationInfo>,
    ): Boolean {
        val request = optRequest.toNullable()
        val translationId = request?.audioTranslationId
        val isTranslationAvailable = isAllowed && translationId != null
        return isTranslationAvailable
    }

    /**
     * Both subscriptions share one CompositeDisposable, so finishAudioStream stops them together.
     */
    private fun startAudioStream() {
        if (disposables == null) {
            val newDisposables = CompositeDisposable()
            getAudioStream()
                .subscribe { state -> rxAudioStream.accept(state) }
                .addTo(newDisposables)
            // Any mute event clears both play flags. The controlling container's stream then takes
            // its not-playing branch and releases the player if its request is the loaded one.
            audioMuteController
                .rxMuteEvent
                .subscribe {
                    eventViewTranslation.rxIsPlaying.accept(false)
                    detachedTranslation.rxIsPlaying.accept(false)
                }
                .addTo(newDisposables)
            disposables = newDisposables
        }
    }

    /**
     * After this, rxAudioStream keeps its last value but no longer updates.
     */
    private fun finishAudioStream() {
        disposables?.dispose()
        disposables = null
    }

    /**
     * Stops the player and mutes, releases the player, then drops the subscriptions.
     */
    private fun releaseTranslation() {
        toggleAudioTranslation(toPlay = false)
        hlsDataSource.releaseHlsPlayer()
        finishAudioStream()
    }

    /**
     * Records which container held control, and its play flag, just before another container takes
     * over. The relay has a default, so the null branch only satisfies the nullable value type.
     */
    private fun savePreviousTranslation() {
        when (rxCurrentTranslationDst.value) {
            TranslationDestination.Detach ->
                previousTranslationState = PreviousTranslationState(
                    translationDst = TranslationDestination.Detach,
                    isPlaying = detachedTranslation.rxIsPlaying.value!!,
                )
            TranslationDestination.EventView ->
                previousTranslationState = PreviousTranslationState(
                    translationDst = TranslationDestination.EventView,
                    isPlaying = eventViewTranslation.rxIsPlaying.value!!,
                )
            null -> Unit
        }
    }

    /**
     * Example: event view playing, detached started, so (EventView, true) is saved and control
     * moves to Detach. When detached stops, EventView differs from Detach, so the event view flag
     * becomes true and control returns, resuming it. If the saved destination equals the current
     * one, nothing is restored.
     */
    private fun restorePreviousTranslation() {
        // восстанавливаем состояние неактивного контейнера трансляции
        previousTranslationState?.let { (previousDst, isPlaying) ->
            val shouldRestore = previousDst != rxCurrentTranslationDst.value
            if (shouldRestore) {
                when (previousDst) {
                    TranslationDestination.EventView -> eventViewTranslation.rxIsPlaying.accept(isPlaying)
                    TranslationDestination.Detach -> detachedTranslation.rxIsPlaying.accept(isPlaying)
                }
                rxCurrentTranslationDst.accept(previousDst)
            }
        }
        // Cleared even when nothing was restored, so an old record cannot apply to a later stop.
        previousTranslationState = null
    }

    private sealed class TranslationDestination {
        object Detach : TranslationDestination()
        object EventView : TranslationDestination()
    }

    private data class PreviousTranslationState(
        val translationDst: TranslationDestination,
        val isPlaying: Boolean,
    )

    /**
     * Its relays are public so the event view can hand an active translation over to it.
     */
    inner class DetachedTranslation : IAudioTranslationAgent.IDetachedTranslation {

        override val isPlaying: Boolean
            get() = rxIsPlaying.value!!

        /**
         * Declared before rxTranslationState, which reads it during construction; declaring it
         * below would pass null.
         */
        val rxIsPlaying = BehaviorRelay.createDefault(false)

        val rxTranslationInfo: BehaviorRelay<Optional<AudioTranslationInfo>> =
            BehaviorRelay.createDefault(None)

        /**
         * Non-null only while the last mapped data source state is Playing.
         */
        override val player: ExoPlayer?
            get() = (rxAudioStream.value as? AudioTranslationState.Playing)?.exoPlayer

        override val rxTranslationState: Observable<AudioTranslationState> =
            getTranslationStream(
                rxTranslationInfo = rxTranslationInfo,
                rxIsPlaying = rxIsPlaying,
                translationDst = TranslationDestination.Detach
            )

        /**
         * Saving must happen before control moves, so the previous destination is recorded.
         * Clearing the event view flag keeps at most one container playing.
         */
        override fun toggleTranslation(shouldPlay: Boolean) {
            rxIsPlaying.accept(shouldPlay)
            if (shouldPlay) {
                savePreviousTranslation()
                rxCurrentTranslationDst.accept(TranslationDestination.Detach)
                eventViewTranslation.rxIsPlaying.accept(false)
            } else {
                restorePreviousTranslation()
            }
        }

        override fun toggleTranslation() {
            // Flips the current flag.
            toggleTranslation(!rxIsPlaying.value!!)
        }

        /**
         * The flag is cleared before the request. When detached is in control, its stream first
         * sees a stopped state with the request still loaded, so it can release the player;
         * clearing the request then yields UnAvailable.
         */
        override fun finishTranslation() {
            rxIsPlaying.accept(false)
            rxTranslationInfo.accept(None)
        }

        /**
         * Detached counts as playing only when the data source player plays and the event view
         * flag is off.
         */
        override fun syncIsPlaying() {
            rxIsPlaying.accept(
                hlsDataSource.isPlaying && !(eventViewTranslation.rxIsPlaying.value!!)
            )
        }

        /**
         * The relay starts at None, so its value is never null here.
         */
        override val translationInfo: AudioTranslationInfo?
            get() = rxTranslationInfo.value!!.toNullable()

        override val rxNoiseState: Observable<NoiseState> = getNoiseStream(rxTranslationState)
    }

    inner class EventViewTranslation : IAudioTranslationAgent.IEventViewTranslation {

        val rxIsPlaying = BehaviorRelay.createDefault(false)

        /**
         * Last state seen by rxTranslationState's doOnNext. It stays null until that stream is
         * subscribed and emits; setViewStarted reads it.
         */
        @Volatile
        private var _translationState: AudioTranslationState? = null
        override val translationState
            get() = _translationState

        override fun toggleTranslation(shouldPlay: Boolean) {
            rxIsPlaying.accept(shouldPlay)
            if (shouldPlay) {
                savePreviousTranslation()
                rxCurrentTranslationDst.accept(TranslationDestination.EventView)
                detachedTranslation.rxIsPlaying.accept(false)
            } else {
                restorePreviousTranslation()
            }
        }

        override fun toggleTranslation() {
            toggleTranslation(!rxIsPlaying.value!!)
        }

        private val rxTranslationInfo: BehaviorRelay<Optional<AudioTranslationInfo>> =
            BehaviorRelay.createDefault(None)

        override val rxTranslationState: Observable<AudioTranslationState> =
            getTranslationStream(
                rxTranslationInfo = rxTranslationInfo,
                rxIsPlaying = rxIsPlaying,
                translationDst = TranslationDestination.EventView
            )
                .doOnNext { translationState ->
                    _translationState = translationState
                }

        /**
         * Stores the request first, then may take control back from a detached translation of the
         * same event.
         */
        override fun acceptTranslationRequestInfo(translationInfo: AudioTranslationInfo) {
            rxTranslationInfo.accept(translationInfo.toOptional())
            syncTranslationState(translationInfo)
        }

        /**
         * Example: event view playing with state Playing and the view stops. Detached gets the
         * same request with flag true, and control moves to Detach before the event view flag is
         * cleared. The event view stream then takes its inactive branch instead of releasing. The
         * detached stream finds its request already loaded, so playback continues without a new
         * send.
         */
        override fun setViewStarted(isStarted: Boolean, translationInfo: AudioTranslationInfo?) {
            if (isStarted) {
                translationInfo?.let { acceptTranslationRequestInfo(it) }
            } else {
                if (rxIsPlaying.value == true &&
                    translationState is AudioTranslationState.Playing
                ) {
                    // при остановке представления переносим активную трансляцию в отсоединенное представление
                    detachedTranslation.rxTranslationInfo.accept(rxTranslationInfo.value)
                    detachedTranslation.rxIsPlaying.accept(true)
                    rxCurrentTranslationDst.accept(TranslationDestination.Detach)
                }
                rxIsPlaying.accept(false)
            }
        }

        /**
         * Only eventId is compared, so a request with a different audioTranslationId for the same
         * event also pulls control back. The event view copies the detached flag, detached is
         * cleared, and control returns to EventView.
         */
        private fun syncTranslationState(translationInfo: AudioTranslationInfo) {
            if (rxCurrentTranslationDst.value == TranslationDestination.Detach &&
                currentTranslationInfo?.eventId == translationInfo.eventId
            ) {
                // отсоединенная трансляция того же события переносится обратно в основное представление
                rxIsPlaying.accept(
                    detachedTranslation.rxIsPlaying.value
                )
                detachedTranslation.rxTranslationInfo.accept(None)
                detachedTranslation.rxIsPlaying.accept(false)
                rxCurrentTranslationDst.accept(TranslationDestination.EventView)
            }
        }

        /**
         * Subscribing here subscribes rxTranslationState again, with its own run of the data
         * source calls.
         */
        override val rxNoiseState: Observable<NoiseState> = getNoiseStream(rxTranslationState)
    }
}
