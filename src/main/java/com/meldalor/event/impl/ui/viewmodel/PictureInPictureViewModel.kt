/*
 * Drives a picture-in-picture video view for one event. setup pushes the event payload into a
 * relay, which starts match-center polling combined with the translation stream. The resulting
 * items, some possibly swapped for Timeout items, are cached and mapped into a landscape state for
 * the UI LiveData. A retry counter restarts that chain, mute changes flow into a single-shot
 * event, and finishing PiP stops playback so a later onResume asks to open the full event screen.
 */
package com.meldalor.event.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent
import com.meldalor.event.api.domain.controller.IPictureInPictureController
import com.meldalor.event.api.domain.controller.ITranslationMuteController
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterTimeoutData
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PictureInPictureViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val visualTranslationAgent: IVisualTranslationAgent,
    private val pipController: IPictureInPictureController,
    private val translationMuteController: ITranslationMuteController.IPictureInPicture,
    private val broadcastProvider: IBroadcastProvider,
    private val appFeatures: IAppFeatures,
) : BaseViewModel(scopesProvider, schedulerProvider), IPictureInPictureViewModel {

    /**
     * Fed only by rxTranslationVO, subscribed in init.
     */
    override val translationVO = MutableLiveData<EventLandscapeState>()

    /**
     * Set only from onResume, and only after finishPiPMode has run.
     */
    override val openEventScreenEvent = SingleLiveEvent<EventInfo>()

    override val isTranslationPlaying = MutableLiveData<Boolean>()
    /**
     * Read from the controller on every access rather than cached here.
     */
    override val isTranslationMuted: Boolean get() = translationMuteController.isMuted()

    override val mustMuteEvent = SingleLiveEvent<Boolean>()

    /**
     * Pairs the retry count with the items; stays None until the first emission, which
     * rxTranslationVO maps to (0, emptyList()).
     */
    private val rxRawTranslationItemsCached = BehaviorRelay.createDefault<Optional<Pair<Int, List<VisualTranslationItem>>>>(None)
    private val rxOptActiveTranslationItem = BehaviorRelay.createDefault<Optional<VisualTranslationItem>>(None)

    /**
     * Starts at 0 so retry() never reads a null value.
     */
    private val rxTranslationRetry = BehaviorRelay.createDefault(0)

    /**
     * Has no default, so no match-center or translation request starts until setup is called.
     */
    private val rxEventInfo = BehaviorRelay.create<PictureInPicturePayload>()

    /**
     * Only the items and active item feed mapLandscapeState; the other inputs get nulls and empty
     * maps, and equal states are dropped so the LiveData sees only changes.
     */
    private val rxTranslationVO = Observables.combineLatest(
        rxRawTranslationItemsCached,
        rxOptActiveTranslationItem.distinctUntilChanged(),
    )
        .map { (rawTranslation, optActiveTranslationItem) ->
            EventHeaderUCUtil.mapLandscapeState(
                rawTranslation.toNullable() ?: (0 to emptyList()),
                optActiveTranslationItem,
                null,
                null,
                null,
                emptyMap(),
                emptyMap(),
            )
        }
        .distinctUntilChanged()

    /**
     * Null until setup, so disablePiPMode may receive null and onResume then does nothing.
     */
    private var eventId: Int? = null

    override var isPipModeFinished = false
        private set

    init {
        rxTranslationVO.subscribeTo(translationVO)
        // Playback starts as soon as the view model is created.
        toggleTranslation(true)

        // Each retry value disposes the previous chain and resubscribes to rxEventInfo, which
        // replays the latest payload, so a retry re-requests data for the same event; a new setup
        // payload also replaces the inner chain.
        rxTranslationRetry
            .switchMap { retryCnt ->
                rxEventInfo.switchMap { eventInfo ->
                    Observables.combineLatest(
                        broadcastProvider.matchCenterData(
                            eventId = eventInfo.eventId,
                            disciplineID = eventInfo.disciplineId,
                        )
                            // re-request match center data 6 seconds after each result
                            .repeatWhen { it.delay(6000L, TimeUnit.MILLISECONDS) }
                            .toObservable()
                            .distinctUntilChanged(),
                        visualTranslationAgent.getTranslations(eventInfo.buildTranslationRequestInfo()),
                    )
                        .map { (vo, translationItems) ->
                            val timeout = vo.dataOrNull?.timeout

                            (retryCnt to translationItems.map { item ->
                                when {
                                    // Items are replaced only when the feature flag allows it and
                                    // the match center currently reports a Timer timeout.
                                    !appFeatures.translationTimeoutAllowed -> item
                                    timeout !is MatchCenterTimeoutData.Timer -> item
                                    // Loading, Hls and Web items become a Timeout carrying the
                                    // timer duration and the same translation type; all other item
                                    // types pass through unchanged.
                                    item is VisualTranslationItem.Loading || item is VisualTranslationItem.Hls || item is VisualTranslationItem.Web -> {
                                        if (item is VisualTranslationItem.Hls) {
                                            // Pauses the HLS player, since its item is replaced
                                            // and would otherwise keep playing behind the timeout.
                                            item.exoPlayer.playWhenReady = false
                                        }

                                        VisualTranslationItem.Timeout(
                                            secondsUntilStart = timeout.duration,
                                            translationType = item.translationType,
                                        )
                                    }
                                    else -> item
                                }
                            }).toOptional()
                        }
                }
            }
            .subscribe(rxRawTranslationItemsCached)
            .addTo(scopesProvider.onClearDisposables)

        // Repeated identical mute states are not re-emitted; postValue allows emissions from any
        // thread.
        translationMuteController.rxIsMuted.distinctUntilChanged().subscribe {
            mustMuteEvent.postValue(it)
        }.addTo(scopesProvider.onClearDisposables)
    }

    override fun setup(eventInfo: PictureInPicturePayload) {
        this.eventId = eventInfo.eventId
        rxEventInfo.accept(eventInfo)
        // The relay is fed before the mute controller is bound, so requests start even if
        // setupEvent has side effects.
        translationMuteController.setupEvent(eventId = eventInfo.eventId)
    }

    override fun retry() {
        // For example, a count of 2 becomes 3, restarting the chain, and the cached pair then
        // carries 3.
        rxTranslationRetry.accept(rxTranslationRetry.value!! + 1)
    }

    override fun setMuted(isMuted: Boolean) {
        if (isMuted) translationMuteController.mute()
        else translationMuteController.unMute()
    }

    override fun finishPiPMode() {
        // Playback stops before PiP is disabled, and the flag is set before the mute controller is
        // released so onResume reacts afterwards.
        toggleTranslation(isPlaying = false)
        pipController.disablePiPMode(eventId)
        isPipModeFinished = true
        translationMuteController.release()
    }

    override fun toggleTranslation(isPlaying: Boolean) {
        // LiveData value assignment, so this must run on the main thread.
        isTranslationPlaying.value = isPlaying
        visualTranslationAgent.toggleHlsPlayer(isPlaying)
    }

    override fun onResume() {
        // For example, after finishPiPMode for event 42, resuming emits EventInfo(42, VIDEO).
        if (isPipModeFinished) {
            eventId?.let {
                openEventScreenEvent.value = EventInfo(
                    eventId = it,
                    liveFilterInfo = EventLiveFilterInfo.VIDEO,
                )
            }
        }
    }

    /**
     * Requests translations from exactly one provider, the payload's stream provider.
     */
    private fun PictureInPicturePayload.buildTranslationRequestInfo(): TranslationRequestInfo {
        return TranslationRequestInfo(
            eventId = eventId,
            translationInfo = TranslationInfo(
                providers = setOf(streamProviderId)
            ),
        )
    }

    data class EventInfo(val eventId: Int, val liveFilterInfo: EventLiveFilterInfo)

}
