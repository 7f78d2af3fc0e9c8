/*
 * Builds a live list of visual translation items (web players, HLS player states, match center
 * entries, plus loading, error and blocked markers) for one event and rebuilds it when the session
 * changes. getTranslations maps the session to a (signed-in, allowed) pair and switches to a
 * combineLatest over the source streams built by getUnknownStream, getWebStream and
 * getMatchCenterStreams, then flattens their lists into one. Two BehaviorRelays are shared by the
 * web and HLS streams, so blockTranslation can swap their items for blocked markers without
 * rebuilding the subscriptions. The unknown-provider path fetches a bundle first and, by its
 * stream type, hands off to the HLS data source or to the web path. toggleHlsPlayer and
 * releasePlayer pass player control through to the HLS data source.
 */
package com.meldalor.event.impl.domain.agent

import com.solrerix.core.common.data.Some
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.domain.model.translationagent.visual.AspectRatioType
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.commons.domain.hlsdatasource.IHlsDataSource
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfo
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfoType
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.commons.exception.BroadcastBalanceException
import com.meldalor.event.commons.exception.BroadcastGeoRestrictedException
import com.meldalor.event.commons.network.data.StreamType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The private builders take broadcastProvider and hlsDataSource as parameters, but every call site
 * in this class passes these same injected fields.
 */
class VisualTranslationAgent @Inject constructor(
    private val broadcastProvider: IBroadcastProvider,
    private val hlsDataSource: IHlsDataSource,
    private val sessionWatcher: ISessionController.Watcher,
    private val schedulerProvider: ISchedulerProvider
) : IVisualTranslationAgent {

    /**
     * Starts at false so the combineLatest in getHlsStream can emit right away. A BehaviorRelay
     * replays its latest value, so an HLS stream built after blockTranslation(true) starts out
     * blocked.
     */
    private val rxIsHlsTranslationBlocked = BehaviorRelay.createDefault(false)
    /**
     * Plays the same role for getWebStream: it has an initial value so combining never stalls, and
     * new subscribers receive the current block state.
     */
    private val rxIsWebTranslationBlocked = BehaviorRelay.createDefault(false)

    override fun toggleHlsPlayer(isPlaying: Boolean) {
        hlsDataSource.toggleHlsPlayer(isPlaying)
    }

    /**
     * Both relays always get the same value. Blocking also pauses the HLS player, but unblocking
     * does not resume it; playback resumes only through a later toggleHlsPlayer(true).
     */
    override fun blockTranslation(isBlocked: Boolean) {
        rxIsHlsTranslationBlocked.accept(isBlocked)
        rxIsWebTranslationBlocked.accept(isBlocked)
        if (isBlocked) {
            hlsDataSource.toggleHlsPlayer(false)
        }
    }

    /**
     * The three availability flags are read once per call. A null translationInfo makes every flag
     * false.
     */
    override fun getTranslations(request: TranslationRequestInfo): Observable<List<VisualTranslationItem>> {
        val isUnknownProviderAvailable = request.translationInfo?.hasUnknownProvider == true
        val isWebAvailable = request.translationInfo?.hasWebProvider == true
        val isMatchCenterAvailable = request.translationInfo?.hasMatchCenterStream == true

        // When no source is flagged, the result is a single empty list that completes without ever
        // subscribing to the session.
        if (!isUnknownProviderAvailable && !isWebAvailable && !isMatchCenterAvailable) {
            return Observable.just(emptyList())
        }

        // The pair is deduplicated before switchMap, so repeated session emissions with the same
        // (signed-in, allowed) values do not tear down and rebuild the source streams. For
        // example, Some with allowTranslation=false becomes (true, false).
        return sessionWatcher.rxSessionInfo
            .map { optSessionInfo ->
                // (is signed in, is translation allowed)
                if (optSessionInfo is Some) {
                    true to optSessionInfo.value.attributes.allowTranslation
                } else {
                    // With no session, the user counts as signed out but translation is not
                    // forbidden, so the builders still run and mostly produce NotAuthorized
                    // markers.
                    false to true
                }
            }
            .observeOn(schedulerProvider.computationScheduler)
            .distinctUntilChanged()
            .switchMap { (isAuthorized, allowTranslation) ->
                if (allowTranslation.not()) {
                    // If translation is disallowed, the whole result is one VideoUnknown error
                    // item, whatever providers the request offers.
                    return@switchMap Observable.just(
                        listOf(
                            VisualTranslationItem.Error(
                                state = ErrorData.Exception(Exception()) { _, _ -> "" },
                                translationType = TranslationType.VideoUnknown
                            )
                        )
                    )
                }
                // Entries are nullable because each builder returns null when its source is not
                // flagged available. These nulls are removed before combining.
                val rxStreams = mutableListOf<Observable<List<VisualTranslationItem>>?>()

                // Only the first unknown-provider id is used. If that list is null or empty, no
                // unknown stream is added, even when hasUnknownProvider is true.
                val unknownProviderId = request.translationInfo?.unknownProviderIds?.firstOrNull()
                if (unknownProviderId != null) {
                    val rxUnknownStream = getUnknownStream(
                        isUnknownProviderAvailable = isUnknownProviderAvailable,
                        isSignedIn = isAuthorized,
                        eventId = request.eventId,
                        providerId = unknownProviderId
                    )
                    rxStreams.add(rxUnknownStream)
                }
                val webProviderIds = request.translationInfo?.webProviderIds
                if (webProviderIds != null) {
                    // Each web provider id gets its own stream and therefore its own item. Three
                    // ids give three web entries, in id order.
                    val webStreams = webProviderIds.map { providerId ->
                        getWebStream(
                            isWebAvailable = isWebAvailable,
                            isSignedIn = isAuthorized,
                            eventId = request.eventId,
                            providerId = providerId,
                            broadcastProvider = broadcastProvider
                        )
                    }
                    rxStreams.addAll(webStreams)
                }
                // The match center stream is always requested here. getMatchCenterStreams itself
                // returns null when the flag is false.
                rxStreams.add(
                    getMatchCenterStreams(
                        isMatchCenterAvailable,
                        request.eventId,
                        broadcastProvider
                    )
                )

                // Example: one web id with match center unavailable gives [webStream, null], which
                // becomes [webStream].
                val availableStreams = rxStreams.filterNotNull()

                // This branch runs when flags were set but no usable stream was built, for example
                // hasWebProvider true while webProviderIds is null and nothing else is available.
                if (availableStreams.isEmpty()) {
                    Observable.just(
                        listOf(
                            VisualTranslationItem.Error(
                                state = ErrorData.Message { "" },
                                translationType = TranslationType.VideoUnknown
                            )
                        )
                    )
                } else {
                    // combineLatest emits only after every source has emitted once. It passes an
                    // array holding each source's latest list. The web and match center streams
                    // start with Loading, so they never hold this up.
                    Observable.combineLatest(availableStreams) {
                        it
                    }
                        .switchMap { states ->
                            // every combined state must be a collection of items
                            val collections = states.map { state ->
                                if (state == null) {
                                    // The throw becomes an onError of the inner stream, which
                                    // switchMap forwards downstream and which ends the translation
                                    // stream.
                                    throw NullPointerException(
                                        "\"" + Collection::class.java.canonicalName + " expected but was \"null\""
                                    )
                                }
                                // Every builder in this class emits List<VisualTranslationItem>,
                                // so values they produce pass this cast.
                                @Suppress("UNCHECKED_CAST")
                                state as? Collection<VisualTranslationItem>
                                    ?: throw ClassCastException(
                                        Collection::class.java.canonicalName + " expected but was " +
                                            state.javaClass.canonicalName
                                    )
                            }
                            // Flattening keeps source order: the unknown provider first, then web
                            // providers, then match center entries. For example, [[Loading(Web)],
                            // [MatchCenter a, MatchCenter b]] becomes [Loading(Web), MatchCenter
                            // a, MatchCenter b].
                            Observable.just(collections.flatten())
                        }
                }

            }
    }

    /**
     * The player is paused through toggleHlsPlayer before the data source releases it.
     */
    override fun releasePlayer() {
        toggleHlsPlayer(false)
        hlsDataSource.releaseHlsPlayer()
    }

    /**
     * Returns null when the match center is unavailable, so getTranslations drops it. Otherwise
     * the provider call subscribes on the io scheduler, and the mapping runs on computation.
     */
    private fun getMatchCenterStreams(
        isMatchCenterAvailable: Boolean,
        eventId: Int,
        broadcastProvider: IBroadcastProvider
    ): Observable<List<VisualTranslationItem>>? {
        if (isMatchCenterAvailable.not()) {
            return null
        }
        // The bundle result is converted with toObservable. startWith makes a Loading list appear
        // before any result, and distinctUntilChanged drops a repeated identical list such as a
        // second Loading.
        return broadcastProvider.matchCenterBundle(
            eventId = eventId,
            errorResolver = hlsDataSource::createErrorResolver
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .toObservable()
            .map { streamBundleResource ->
                when (streamBundleResource) {
                    is Resource.Success -> {
                        // A ratio of exactly 0.0 falls back to 16:9. Any other value is inverted
                        // before wrapping, so 0.5625 becomes about 1.778.
                        val ar =
                            if (streamBundleResource.data.aspectRatioHeightByWidth == 0.0) {
                                AspectRatioType.resolution16to9
                            } else {
                                AspectRatioType.Value(1f / streamBundleResource.data.aspectRatioHeightByWidth.toFloat())
                            }
                        // Each uri gives one item, and only index 0 may show on start, and only if
                        // the bundle says so. With three uris and shouldShowOnStart true, the
                        // flags are true, false, false.
                        streamBundleResource.data.uris.mapIndexed { index, uri ->
                            VisualTranslationItem.MatchCenter(
                                url = uri.toString(),
                                aspectRatioType = ar,
                                shouldShowOnStart = index == 0 && streamBundleResource.data.shouldShowOnStart
                            )
                        }
                    }
                    is Resource.Loading ->
                        listOf(VisualTranslationItem.Loading(TranslationType.MatchCenter))
                    is Resource.Error -> listOf(
                        VisualTranslationItem.Error(
                            state = streamBundleResource.getErrorData(),
                            translationType = TranslationType.MatchCenter
                        )
                    )
                    is Resource.Failure -> listOf(
                        VisualTranslationItem.Failure(
                            state = streamBundleResource.getErrorData(
                                errorResolver = hlsDataSource::createErrorResolver
                            ),
                            translationType = TranslationType.MatchCenter
                        )
                    )
                }
            }.startWith(listOf(VisualTranslationItem.Loading(TranslationType.MatchCenter)))
            .distinctUntilChanged()
    }

    /**
     * Returns null when web is unavailable. A signed-out user gets one NotAuthorized item without
     * contacting the provider.
     */
    private fun getWebStream(
        isWebAvailable: Boolean,
        isSignedIn: Boolean,
        eventId: Int,
        providerId: Int,
        broadcastProvider: IBroadcastProvider
    ): Observable<List<VisualTranslationItem>>? {
        if (isWebAvailable.not()) {
            return null
        }
        if (isSignedIn.not()) {
            return Observable.just(listOf(VisualTranslationItem.NotAuthorized(TranslationType.Web)))
        }
        // Combining with rxIsWebTranslationBlocked means toggling the block flips between
        // WebBlocked and the item for the latest resource without fetching again. While blocked,
        // resource updates still arrive but map to WebBlocked.
        return Observable.combineLatest(
            broadcastProvider.videoStreamBundle(
                eventId = eventId,
                providerId = providerId,
                errorResolver = hlsDataSource::createErrorResolver
            )
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .toObservable(),
            rxIsWebTranslationBlocked
        ) { streamBundleResource, isWebBlocked ->
            if (isWebBlocked) return@combineLatest VisualTranslationItem.WebBlocked
            // Error results use getErrorData without a resolver. Failure results pass
            // hlsDataSource's error resolver.
            when (streamBundleResource) {
                is Resource.Success -> VisualTranslationItem.Web(
                    url = streamBundleResource.data.source.uri.toString(),
                    isFullScreenBlocked = streamBundleResource.data.source.isFullScreenBlocked,
                    shouldShowOnStart = streamBundleResource.data.shouldShowOnStart
                )
                is Resource.Loading ->
                    VisualTranslationItem.Loading(TranslationType.Web)
                is Resource.Error -> VisualTranslationItem.Error(
                    state = streamBundleResource.getErrorData(),
                    translationType = TranslationType.Web
                )
                is Resource.Failure -> {
                    // Failures split three ways: a geo restriction becomes an Error with resolved
                    // data, an insufficient balance becomes BalanceError, and any other throwable
                    // becomes a Failure.
                    if (streamBundleResource.throwable is BroadcastGeoRestrictedException) {
                        VisualTranslationItem.Error(
                            state = streamBundleResource.getErrorData(
                                errorResolver = hlsDataSource::createErrorResolver
                            ),
                            translationType = TranslationType.Web
                        )
                    } else if (streamBundleResource.throwable is BroadcastBalanceException) {
                        VisualTranslationItem.BalanceError(translationType = TranslationType.Web)
                    } else {
                        VisualTranslationItem.Failure(
                            state = streamBundleResource.getErrorData(
                                errorResolver = hlsDataSource::createErrorResolver
                            ),
                            translationType = TranslationType.Web
                        )
                    }
                }
            }
        }.startWith(VisualTranslationItem.Loading(TranslationType.Web))
            .map { listOf(it) }
            .distinctUntilChanged()
    }

    /**
     * Used only for the unknown provider, whose stream kind is learned from the fetched bundle.
     * getTranslations calls it only with a non-null id.
     */
    private fun getUnknownStream(
        isUnknownProviderAvailable: Boolean,
        isSignedIn: Boolean,
        eventId: Int,
        providerId: Int?
    ): Observable<List<VisualTranslationItem>>? {
        if (isUnknownProviderAvailable.not()) {
            return null
        }

        if (isSignedIn.not()) {
            return Observable.just(listOf(VisualTranslationItem.NotAuthorized(TranslationType.Hls)))
        }

        // The bundle's source type picks the next stream. HLS registers the request with the data
        // source and follows its player state. WEB hands off to getWebStream, which requests the
        // bundle again for the same provider.
        return broadcastProvider.videoStreamBundle(
            eventId = eventId,
            providerId = providerId!!
        )
            .toObservable()
            .flatMap { streamBundleResource ->
                when (streamBundleResource) {
                    is Resource.Success -> {
                        // The nested stream's lists are merged into this stream, so they replace
                        // the earlier Loading item in combineLatest.
                        when (streamBundleResource.data.source.type) {
                            StreamType.HLS -> {
                                if (isSignedIn) {
                                    // Tells the HLS data source which event and provider to serve
                                    // before getHlsStream subscribes to its state.
                                    hlsDataSource.acceptRequestEventInfo(
                                        RequestEventStreamInfo(
                                            eventId = eventId,
                                            type = RequestEventStreamInfoType.VIDEO,
                                            providerId = providerId
                                        )
                                    )
                                }
                                // The result is never null here, because isHlsAvailable is passed
                                // as true.
                                getHlsStream(
                                    isHlsAvailable = true,
                                    isSignedIn = isSignedIn,
                                    hlsDataSource = hlsDataSource
                                )
                            }
                            StreamType.WEB -> getWebStream(
                                isWebAvailable = true,
                                isSignedIn = isSignedIn,
                                eventId = eventId,
                                providerId = providerId,
                                broadcastProvider = broadcastProvider
                            )
                        }
                    }
                    is Resource.Loading ->
                        Observable.just(
                            listOf(VisualTranslationItem.Loading(TranslationType.VideoUnknown))
                        )
                    is Resource.Error -> Observable.just(
                        listOf(
                            VisualTranslationItem.Error(
                                state = streamBundleResource.getErrorData(),
                                translationType = TranslationType.Hls
                            )
                        )
                    )
                    is Resource.Failure -> Observable.just(
                        listOf(
                            if (streamBundleResource.throwable is BroadcastGeoRestrictedException)
                                VisualTranslationItem.Error(
                                    state = streamBundleResource.getErrorData(
                                        errorResolver = hlsDataSource::createErrorResolver
                                    ),
                                    translationType = TranslationType.Hls
                                )
                            else if (streamBundleResource.throwable is BroadcastBalanceException)
                                VisualTranslationItem.BalanceError(translationType = TranslationType.Hls)
                            else
                                VisualTranslationItem.Failure(
                                    state = streamBundleResource.getErrorData(
                                        errorResolver = hlsDataSource::createErrorResolver
                                    ),
                                    translationType = TranslationType.Hls
                                )
                        )
                    )
                }
            }
    }

    /**
     * Maps the shared HLS data source state and the HLS block relay to a single-item list. The
     * null and NotAuthorized branches are never taken from the one call site in this class, which
     * passes true for both flags.
     */
    private fun getHlsStream(
        isHlsAvailable: Boolean,
        isSignedIn: Boolean,
        hlsDataSource: IHlsDataSource
    ): Observable<List<VisualTranslationItem>>? {
        if (isHlsAvailable.not()) {
            return null
        }

        if (isSignedIn.not()) {
            return Observable.just(listOf(VisualTranslationItem.NotAuthorized(TranslationType.Hls)))
        }

        // Like the web path, blocking swaps in HlsBlocked while the data source state keeps
        // flowing underneath.
        return Observable.combineLatest(
            hlsDataSource.rxHlsDataSourceState,
            rxIsHlsTranslationBlocked
        ) { hlsDataSourceState, isHlsBlocked ->
            if (isHlsBlocked) return@combineLatest VisualTranslationItem.HlsBlocked
            // An Idle state with Some error follows the same three-way rule as web failures, but
            // reads the throwable from ErrorData.Exception. Any other ErrorData kind becomes a
            // Failure. Idle without an error means loading. For example,
            // Some(Exception(BroadcastBalanceException)) maps to BalanceError.
            when (hlsDataSourceState) {
                is HlsDataSourceState.Idle -> {
                    (hlsDataSourceState.errorData as? Some<*>)?.value?.let { errorData ->
                        ((errorData as? ErrorData.Exception)?.throwable as? BroadcastGeoRestrictedException)?.let {
                            VisualTranslationItem.Error(
                                state = errorData as ErrorData,
                                translationType = TranslationType.Hls
                            )
                        }
                            ?: ((errorData as? ErrorData.Exception)?.throwable as? BroadcastBalanceException)?.let {
                                VisualTranslationItem.BalanceError(translationType = TranslationType.Hls)
                            }
                            ?: VisualTranslationItem.Failure(
                                state = errorData as ErrorData,
                                translationType = TranslationType.Hls
                            )
                    }
                        ?: VisualTranslationItem.Loading(TranslationType.Hls)
                }
                is HlsDataSourceState.PlayerAvailable.Buffering ->
                    VisualTranslationItem.Loading(TranslationType.Hls)
                is HlsDataSourceState.PlayerAvailable.Ready -> VisualTranslationItem.Hls(
                    exoPlayer = hlsDataSourceState.exoPlayer,
                    isFullScreenBlocked = hlsDataSourceState.isFullScreenBlocked,
                    shouldShowOnStart = hlsDataSourceState.shouldShowOnStart
                )
                is HlsDataSourceState.Completed -> VisualTranslationItem.HlsCompleted
            }
        }
            .map { listOf(it) }
            .distinctUntilChanged()
    }
}
