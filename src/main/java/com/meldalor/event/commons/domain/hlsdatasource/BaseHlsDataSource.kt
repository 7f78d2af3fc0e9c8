/*
 * Turns requested event stream info into a prepared ExoPlayer and a single observable playback
 * state. A request pushed through acceptRequestEventInfo is fetched as an audio or video stream
 * bundle on the io scheduler, then handed to HlsDataSourceUtil.initializePlayer on the ui
 * scheduler. Player callbacks reach a nested listener that publishes PlayerState values into a
 * relay, and that relay is combined with the bundle results into rxHlsDataSourceState. One lazily
 * built player is shared by every path, and toggle and release run their work on the main looper.
 */
package com.meldalor.event.commons.domain.hlsdatasource

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.PlayerState
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfo
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfoType
import com.meldalor.event.commons.domain.hlsdatasource.util.HlsDataSourceUtil
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.commons.network.data.StreamBundle
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables

/**
 * Subclasses see the player through the protected exoPlayer field and can replace
 * createRenderersFactory.
 */
abstract class BaseHlsDataSource(
    private val context: Context,
    schedulerProvider: ISchedulerProvider,
    broadcastProvider: IBroadcastProvider,
    userAgent: String
) : IHlsDataSource {

    /**
     * Turns player callbacks into PlayerState values, and requests a reinit instead of reporting
     * Idle when the player stopped because it fell behind the live window.
     */
    private class PlayerEventListener(
        private val stateConsumer: Consumer<PlayerState>,
        private val reinitPlayerSignal: Consumer<Unit>
    ) : Player.Listener {

        /**
         * Remembers the last reported error so a later idle transition can carry it; every
         * non-idle state clears it.
         */
        private var error: PlaybackException? = null

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
            this.error = error
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    // A behind-live-window error is cleared and only the reinit signal is sent,
                    // because also returns the non-null error and the elvis branch is skipped; any
                    // other case publishes Idle with the error, which may be null.
                    error
                        ?.takeIf { isBehindLiveWindowException(it) }
                        ?.also {
                            error = null

                            reinitPlayerSignal.accept(Unit)
                        }
                        ?: stateConsumer.accept(PlayerState.Idle(error))
                }

                Player.STATE_BUFFERING -> {
                    error = null

                    stateConsumer.accept(PlayerState.Buffering)
                }

                Player.STATE_READY -> {
                    error = null

                    stateConsumer.accept(PlayerState.Ready)
                }

                Player.STATE_ENDED -> {
                    error = null

                    stateConsumer.accept(PlayerState.Ended)
                }
            }
        }

        @Suppress("CascadeIf")
        private fun isBehindLiveWindowException(throwable: Throwable): Boolean {
            if (throwable is BehindLiveWindowException) {
                return true
            }

            if (throwable is ExoPlaybackException && throwable.type != ExoPlaybackException.TYPE_SOURCE) {
                return false
            }

            val cause = (throwable as? ExoPlaybackException)?.sourceException ?: throwable.cause
            return if (cause != null) {
                isBehindLiveWindowException(cause)
            } else {
                false
            }
        }
    }

    /**
     * Built on demand by ensureExoPlayer and set back to null by releaseHlsPlayer.
     */
    protected var exoPlayer: SimpleExoPlayer? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Has no default, so nothing is fetched until the first acceptRequestEventInfo call.
     */
    private val rxEventStreamInfo: BehaviorRelay<RequestEventStreamInfo> = BehaviorRelay.create<RequestEventStreamInfo>()
    /**
     * Starts as Idle(null) so combineLatest already has a player state before any callback
     * arrives.
     */
    private val rxPlayerState: BehaviorRelay<PlayerState> = BehaviorRelay.createDefault<PlayerState>(PlayerState.Idle(null))
    /**
     * Its default value makes switchMap subscribe at once; each later Unit restarts the whole
     * inner chain.
     */
    private val rxReinitPlayer: Relay<Unit> = BehaviorRelay.createDefault(Unit)
    private val rxEventStreamBundleInfo: Observable<Resource<StreamBundle>> = rxReinitPlayer
        .switchMap {
            // On every reinit the previous inner subscription is dropped and this BehaviorRelay
            // replays the latest request, so the same request is fetched again. The fresh
            // distinctUntilChanged does not block it.
            rxEventStreamInfo
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ioScheduler)
                .flatMapSingle { eventInfo ->
                    if (eventInfo.type == RequestEventStreamInfoType.AUDIO) {
                        // Each Resource variant is rebuilt with its data cast to StreamBundle. The
                        // source, forced flag, error fields, or throwable and resolver are carried
                        // over.
                        broadcastProvider.audioStreamBundle(eventInfo.eventId, eventInfo.providerId, ::createErrorResolver).map<Resource<StreamBundle>> { eventBundleInfoResource ->
                            when (eventBundleInfoResource) {
                                is Resource.Success -> Resource.Success(eventBundleInfoResource.data as StreamBundle, eventBundleInfoResource.source)

                                is Resource.Loading -> Resource.Loading(eventBundleInfoResource.data?.let { it as StreamBundle }, eventBundleInfoResource.isForced)

                                is Resource.Error -> Resource.Error(eventBundleInfoResource.errorCode, eventBundleInfoResource.errorValue, eventBundleInfoResource.errorMessage, eventBundleInfoResource.data?.let { it as StreamBundle })

                                is Resource.Failure -> Resource.Failure(eventBundleInfoResource.throwable, eventBundleInfoResource.resolver, eventBundleInfoResource.data?.let { it as StreamBundle })
                            }
                        }
                    } else {
                        // Every type other than AUDIO uses the video bundle.
                        broadcastProvider.videoStreamBundle(eventInfo.eventId, eventInfo.providerId, ::createErrorResolver).map<Resource<StreamBundle>> { eventBundleInfoResource ->
                            when (eventBundleInfoResource) {
                                is Resource.Success -> Resource.Success(eventBundleInfoResource.data as StreamBundle, eventBundleInfoResource.source)

                                is Resource.Loading -> Resource.Loading(eventBundleInfoResource.data?.let { it as StreamBundle }, eventBundleInfoResource.isForced)

                                is Resource.Error -> Resource.Error(eventBundleInfoResource.errorCode, eventBundleInfoResource.errorValue, eventBundleInfoResource.errorMessage, eventBundleInfoResource.data?.let { it as StreamBundle })

                                is Resource.Failure -> Resource.Failure(eventBundleInfoResource.throwable, eventBundleInfoResource.resolver, eventBundleInfoResource.data?.let { it as StreamBundle })
                            }
                        }
                    }
                }
                .observeOn(schedulerProvider.uiScheduler)
                .doOnNext { eventBundleInfoResource ->
                    val appContext = context.applicationContext
                    // Runs on the ui scheduler, creating the player here if it does not exist yet.
                    val exoPlayer = ensureExoPlayer()

                    // Keeps the resource status and replaces the bundle with its uri, which is
                    // null when the resource carries no data.
                    val uriResource = when (eventBundleInfoResource) {
                        is Resource.Success -> Resource.Success(eventBundleInfoResource.data.uri, eventBundleInfoResource.source)

                        is Resource.Loading -> Resource.Loading(eventBundleInfoResource.data?.uri, eventBundleInfoResource.isForced)

                        is Resource.Error -> Resource.Error(eventBundleInfoResource.errorCode, eventBundleInfoResource.errorValue, eventBundleInfoResource.errorMessage, eventBundleInfoResource.data?.uri)

                        is Resource.Failure -> Resource.Failure(eventBundleInfoResource.throwable, eventBundleInfoResource.resolver, eventBundleInfoResource.data?.uri)
                    }

                    // Called for every variant, so loading, error and failure results reach the
                    // player setup as well.
                    HlsDataSourceUtil.initializePlayer(appContext, exoPlayer, uriResource, userAgent)
                }
                .distinctUntilChanged()
        }

    /**
     * Emits nothing until both a player state and the first bundle result exist, then emits again
     * whenever either one changes.
     */
    override val rxHlsDataSourceState: Observable<HlsDataSourceState> = Observables
        .combineLatest(rxPlayerState, rxEventStreamBundleInfo)
        .observeOn(schedulerProvider.uiScheduler)
        .map { (playerState, eventStreamBundleInfoResource) ->
            val exoPlayer = ensureExoPlayer()
            HlsDataSourceUtil.wrapHlsState(exoPlayer, playerState, eventStreamBundleInfoResource, ::createErrorResolver)
        }

    /**
     * The lock ensures that concurrent first calls build a single player, wired to the state and
     * reinit relays.
     */
    private fun ensureExoPlayer(): SimpleExoPlayer {
        synchronized(this) {
            if (exoPlayer == null) {
                val appContext = context.applicationContext
                val renderersFactory = createRenderersFactory(appContext)
                exoPlayer = SimpleExoPlayer
                    .Builder(appContext, renderersFactory)
                    .setTrackSelector(createTrackSelector())
                    .setLoadControl(createLoadControl())
                    .build()
                    .apply {
                        addListener(PlayerEventListener(rxPlayerState, rxReinitPlayer))
                        // Playback waits for toggleHlsPlayer(true).
                        playWhenReady = false
                    }
            }
        }
        return exoPlayer!!
    }

    override fun toggleHlsPlayer(isPlaying: Boolean) {
        mainHandler.post {
            // Repeated calls with the current play flag do nothing.
            if (ensureExoPlayer().playWhenReady == isPlaying) return@post
            ensureExoPlayer().playWhenReady = isPlaying

            if (isPlaying) {
                // A player left idle, for example after the stop below, has nothing prepared, so a
                // reinit refetches the stream and initializes it again.
                if (ensureExoPlayer().playbackState == Player.STATE_IDLE) {
                    rxReinitPlayer.accept(Unit)
                }
            } else {
                if (ensureExoPlayer().playbackState != Player.STATE_IDLE) {
                    // Stopping with reset leaves the player idle, which makes the next play
                    // request take the reinit branch above.
                    ensureExoPlayer().stop(true)
                }
            }
        }
    }

    override fun releaseHlsPlayer() {
        mainHandler.post {
            // Не выбрасывает исключение, если до этого не была проинициализирована.
            ensureExoPlayer().stop(true)
            // Posted to the main looper like toggleHlsPlayer, so release happens in order with any
            // pending toggles.
            ensureExoPlayer().release()

            // The next ensureExoPlayer call then builds a fresh player with a new listener.
            exoPlayer = null
        }
    }

    override fun acceptRequestEventInfo(eventInfo: RequestEventStreamInfo) {
        // A request equal to the latest one is dropped by distinctUntilChanged until a reinit
        // happens.
        rxEventStreamInfo.accept(eventInfo)
    }

    override fun reloadPlayer() {
        // Forces a refetch and reinitialization even when the request has not changed.
        rxReinitPlayer.accept(Unit)
    }

    /**
     * Hook called once per player creation with the application context.
     */
    protected open fun createRenderersFactory(context: Context): RenderersFactory {
        return DefaultRenderersFactory(context)
    }

    private fun createTrackSelector(): TrackSelector {
        return DefaultTrackSelector(context)
    }

    private fun createLoadControl(): LoadControl {
        // Uses the library's default buffering settings.
        return DefaultLoadControl.Builder().createDefaultLoadControl()
    }
}
