/*
 * Merges two feeds into lists of loyalty DTOs and entities for the UI. Available actions are
 * polled on a timer, and progresses are fetched again only when the server's loyalty progress
 * version changes. The merged lists are cached in a relay and gated by sign-in and tracking state.
 * While tracking is on, data refreshes continuously; otherwise the cache is served and refreshed
 * once per requestOnce call. Any failed request sets a shared error flag that only requestOnce
 * clears. Action commands that return progress, and notices marked as read, feed back into the
 * streams through relays.
 */
package com.meldalor.loyalty.commons.domain.controller

import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.commons.async.RxResettableTimer
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.utils.filterTrue
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.meldalor.loyalty.api.domain.data.LoyaltyActionResult
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.controller.internal.LoyaltyControllerCommonUtil
import com.meldalor.loyalty.commons.domain.data.ActionDepositBonusInfo
import com.meldalor.loyalty.commons.domain.data.LoyaltyAction
import com.meldalor.loyalty.commons.domain.data.LoyaltyActionInfo
import com.meldalor.loyalty.commons.domain.data.LoyaltyDTO
import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import com.meldalor.loyalty.commons.network.dto.ActionInfoDTO
import com.meldalor.loyalty.commons.network.dto.ParticipationStatus
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.meldalor.loyalty.commons.network.dto.ProgressDTO
import com.meldalor.loyalty.commons.network.query.AvailableActionsResponse
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import java.util.concurrent.TimeUnit

class LoyaltyController(
    private val loyaltyDataSource: ILoyaltyDataSource,
    private val versionsRepository: IVersionsRepositoryRx,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val profileSettings: IProfileSettingsController,
    private val deviceInfo: IDeviceInfo,
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val themeManager: IThemeManager
) : ILoyaltyController {
    /**
     * Written only by acceptTrackingEnabled; decides whether loyaltyDTOsStream refreshes
     * continuously or waits for requestOnce.
     */
    private val rxIsTrackingEnabled = BehaviorRelay.createDefault(false)
    /**
     * One-shot request flag: requestOnce sets it and the non-tracking branch resets it when
     * consumed. Being a BehaviorRelay, a request made before that branch subscribes is still seen.
     */
    private val rxRequestOnceSignal = BehaviorRelay.createDefault(false)
    /**
     * Filled from profile settings inside loyaltyDTOsStream and after markAsRead succeeds; the
     * entity stream rebuilds entities whenever it changes.
     */
    private val rxLoyaltyHiddenNoticeIds = BehaviorRelay.createDefault<Set<String>>(setOf())

    /**
     * Last merged DTO list, written by the combining stream and cleared on sign-out, so a new
     * subscription can show data at once.
     */
    private val rxLoyaltyDTOsCache = BehaviorRelay.createDefault<List<LoyaltyDTO>>(listOf())

    /**
     * Sticky flag: every failure path sets it to true, and only requestOnce sets it back to false.
     */
    private val rxHasRequestErrorRelay = BehaviorRelay.createDefault(false)
    override val rxHasRequestError: Observable<Boolean>
        get() = rxHasRequestErrorRelay.hide()

    // Triggers for refreshing the loyalty data
    private val availableActionsTimer = RxResettableTimer<Unit>(
        ACTIONS_UPD_INTERVAL_MILLIS
    )
    private val progressesTimer = RxResettableTimer<Unit>(
        PROGRESSES_UPD_INTERVAL_MILLIS
    )

    /**
     * Each emission is a single-promo map, and it replaces the previous override rather than
     * adding to it.
     */
    private val rxProgressOverrides =
        PublishRelay.create<Map<String, ProgressDTO>>()

    /**
     * The timestamps only act as triggers: one at subscription, then one per timer tick.
     */
    private fun createAvailableActionsStream(): Observable<AvailableActionsResponse> {
        val updateStream = availableActionsTimer.createStream()
            .map { System.currentTimeMillis() }
            .startWith(System.currentTimeMillis())

        // Each trigger fetches actions. Errors set the error flag and filterSuccess drops them, so
        // combineLatest keeps the last successful response.
        return updateStream
            .flatMapSingle { availableActions.doOnSuccess { if (it is FallibleInstance.Error) rxHasRequestErrorRelay.accept(true) } }
            .filterSuccess()
    }

    /**
     * Only present data versions with a non-null progress version pass, and distinctUntilChanged
     * refetches only on a new value. For example, versions "a", "a", "b" cause two fetch cycles.
     */
    private fun createProgressesStream(): Observable<ProgressesResponse> {
        return versionsRepository.rxDataVersions.ofType<Some<DataVersions>>()
            .map { it.value }.map { it.loyaltyProgressVersion.toOptional() }
            .ofType<Some<String>>().map { it.value }.distinctUntilChanged()
            .flatMap { getProgressesWithRetry(maxAttempts = 10, delayInSec = 60) }.doOnNext {
                /**
                 * В случае неуспешного результата выставляем статус ошибки данных.
                 * Будет повторяться еще раз получение данных только при смене версии */
                if (!it.isSuccess) rxHasRequestErrorRelay.accept(true)
            }
    }

    /**
     * defer makes each repeat a fresh request. repeatWhen resubscribes delayInSec after each
     * completion, takeUntil lets the first successful response through and stops, and take caps
     * the number of responses. With 10 and 60, up to 10 requests run over about nine minutes, and
     * every unsuccessful response is still emitted.
     */
    private fun getProgressesWithRetry(
        maxAttempts: Long = 5,
        delayInSec: Int = 10
    ): Observable<ProgressesResponse> =
        Observable.defer { progresses.toObservable() }
            .repeatWhen { it.delay(delayInSec.toLong(), TimeUnit.SECONDS) }
            .takeUntil { it.isSuccess }.take(maxAttempts)
            // On error, report it and fall back to an empty response
            .onErrorReturn {
                // A thrown error ends the retries: the flag is raised and a placeholder response
                // is emitted instead.
                rxHasRequestErrorRelay.accept(true)
                ProgressesResponse(null, "0", null)
            }

    private fun createCombiningStream(): Observable<List<LoyaltyDTO>> {

        // combineLatest emits only after both streams have produced a value. switchMap discards
        // overrides when either response changes, and startWith(mapOf()) makes DTOs appear at once
        // without waiting for an override.
        return Observables.combineLatest(createAvailableActionsStream(), createProgressesStream())
            .switchMap { (actionsResponse, progressesResponse) ->
                rxProgressOverrides.startWith(mapOf()).flatMap {
                    Observable.just(
                        LoyaltyControllerCommonUtil.createLoyaltyDTOs(
                            actionsResponse,
                            progressesResponse,
                            it
                        )
                    )
                }
            }
            .doOnNext {
                // Cached before the value reaches subscribers, so the cache-based branches below
                // read the list this stream just produced.
                rxLoyaltyDTOsCache.accept(it)
            }
    }

    /**
     * Each read builds a new, unshared stream with its own subscription.
     */
    override val progressesStream: Observable<ProgressesResponse>
        get() = createProgressesStream()

    override val loyaltyDTOsStream: Observable<List<LoyaltyDTO>>
        /*
         * Data is updated continuously only while tracking is enabled; otherwise the cached data is served
         * and refreshed once per requestOnce() call
         */
        get() = createCombiningStream().let { combiningStream ->
            Observables.combineLatest(
                sessionWatcher.rxIsSignedIn.distinctUntilChanged(),
                rxIsTrackingEnabled.distinctUntilChanged(),
                profileSettings.watcher.rxSystemSettings.distinctUntilChanged()
                    .map { it.toNullable()?.loyaltyHiddenNoticeIds ?: setOf() }) { isSignedIn,
                                                                                   isTrackingEnabled,
                                                                                   loyaltyHiddenNoticeIds ->
                rxLoyaltyHiddenNoticeIds.accept(loyaltyHiddenNoticeIds)
                // Hidden ids are pushed to their relay as a side effect. Only the (signed-in,
                // tracking) pair goes downstream, so a change in hidden ids alone does not restart
                // the switchMap below. throttleLast then collapses changes within 250 ms.
                return@combineLatest Pair(isSignedIn, isTrackingEnabled)
            }
                .distinctUntilChanged().throttleLast(250, TimeUnit.MILLISECONDS)
                .switchMap { (isSignedIn, isTrackingEnabled) ->
                    if (isSignedIn && isTrackingEnabled) {
                        // With a non-empty cache, the cached list is shown at once. Live emissions
                        // are held back by 10 s, so the first live value arrives at least 10 s
                        // later.
                        if (rxLoyaltyDTOsCache.value.isNotEmpty()) {
                            rxLoyaltyDTOsCache.take(1).concatWith(
                                combiningStream.delay(
                                    10_000,
                                    TimeUnit.MILLISECONDS
                                )
                            )
                        } else {
                            // No cached data yet, so live data is used immediately.
                            combiningStream
                        }
                    } else {
                        if (isSignedIn) {
                            // The flag is reset as soon as it is seen, so a resubscription does
                            // not repeat the same request.
                            val requestOnce = rxRequestOnceSignal.filterTrue().doOnNext {
                                rxRequestOnceSignal.accept(false)
                            }

                            // Serves the cache until a request signal arrives and the combined
                            // stream yields one value. That value is cached first, then takeUntil
                            // completes, and repeat resubscribes to the cache, emitting the new
                            // list and waiting for the next signal.
                            rxLoyaltyDTOsCache.takeUntil(requestOnce.switchMap { combiningStream.take(1) })
                                .repeat()
                        } else {
                            // Signing out clears the cache, so stale data is not shown after the
                            // next sign-in.
                            rxLoyaltyDTOsCache.accept(listOf())
                            Observable.just(listOf())
                        }
                    }
                }.distinctUntilChanged()
        }

    /**
     * Re-fetches once per change in sign-in state, using the authenticated or no-auth endpoint.
     * Errors become an empty list.
     */
    override val rxActionInfoList: Observable<List<LoyaltyActionInfo>>
        get() = sessionWatcher.rxIsSignedIn.distinctUntilChanged().flatMapSingle { isSignedIn ->
            when (isSignedIn) {
                true -> availableActions.map { mapAvailableActions(it) }
                false -> noAuthAvailableActions.map { mapAvailableActions(it) }
            }
        }

    private fun mapAvailableActions(availableActionsResponse: FallibleInstance<AvailableActionsResponse>): List<LoyaltyActionInfo> =
        when (availableActionsResponse) {
            is FallibleInstance.Success -> {
                // Actions without a usable click URL are dropped from the result.
                availableActionsResponse.instance.actionInfos.mapNotNull { actionInfoDTO ->
                    val url = createUrl(actionInfoDTO)
                    url?.let {
                        val params = actionInfoDTO.run {
                            // Params come from the first progress frame that has any, falling back
                            // to welcome frames whatever the participation status; the URL, by
                            // contrast, depends on that status.
                            progressBannerFrames.firstNotNullOfOrNull { it.params }
                                ?: welcomeBannerFrames.firstNotNullOfOrNull { it.params }
                        }
                        val depositBonusInfo = actionInfoDTO.action.run {
                            // A deposit bonus is attached only when the type name is "EuroBonus"
                            // and a percent is present.
                            if (this.depositBonusPercent != null && actionTypeName == "EuroBonus") {
                                ActionDepositBonusInfo(this.depositBonusPercent!!, this.maxDepositSum)
                            } else {
                                null
                            }
                        }
                        LoyaltyActionInfo(
                            actionId = actionInfoDTO.action.objectId,
                            promoId = actionInfoDTO.action.promoId,
                            url = url,
                            params = params,
                            actionTypeName = actionInfoDTO.action.actionTypeName,
                            depositBonusInfo = depositBonusInfo
                        )
                    }
                }
            }
            is FallibleInstance.Error -> {
                listOf()
            }
        }

    private fun createUrl(actionInfo: ActionInfoDTO): String? {
        val participationStatuses = actionInfo.participationStatus
        // Participating actions use progress frames; not-participating and declined actions use
        // welcome frames.
        val banners = when (participationStatuses) {
            ParticipationStatus.PARTICIPATING -> actionInfo.progressBannerFrames.map { it.clickUrl }
            ParticipationStatus.NOT_PARTICIPATING,
            ParticipationStatus.DECLINED -> actionInfo.welcomeBannerFrames.map { it.clickUrl }
        }

        // Takes the first non-null, non-blank click URL; if there is none, the function returns
        // null.
        return banners.firstNotNullOfOrNull { it?.takeUnless { it.isBlank() } }?.let {
            // Uses the current theme id, or the variant's default theme when no theme matches.
            val theme = AppTheme.getAllThemes(appMetaInfo.appVariant)
                .firstOrNull { it.id == themeManager.themeId }
                ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)

            val standardPathParams = mapOf(
                "%sysId%" to deviceInfo.sysId.toString(),
                "%locale%" to deviceInfo.localeISO3,
                "%fsid%" to sessionWatcher.fsid.orEmpty(),
                "%clientId%" to sessionWatcher.clientId?.toString().orEmpty(),
                "%theme%" to when (theme) {
                    // These three themes send "main" and every other theme sends "dark".
                    AppTheme.FonLight,
                    AppTheme.ParibetDefault,
                    AppTheme.FonRetro -> "main"
                    else -> "dark"
                }
            )

            // Placeholders found in the URL are replaced in place, and the rest are appended as
            // query parameters in map order. For example, "/promo/%locale%" becomes
            // "/promo/<locale>?sysId=…&fsid=…&clientId=…&theme=main".
            var clickUrl: String = it
            val paramsToReplaceInPath = mutableMapOf<String, String>()
            standardPathParams.forEach { (key, value) ->
                if (clickUrl.contains(key)) {
                    clickUrl = clickUrl.replace(key, value)
                } else {
                    // The parameter name is the placeholder without its percent signs.
                    paramsToReplaceInPath[key.removePrefix("%").removeSuffix("%")] = value
                }
            }

            paramsToReplaceInPath.entries.onEachIndexed { index, entry ->
                val (key, value) = entry.key to entry.value
                // Only the first appended parameter uses '?', and only when the URL has no query
                // yet; all the others use '&'.
                clickUrl = if (index == 0 && !clickUrl.contains('?')) {
                    "$clickUrl?$key=$value"
                } else {
                    "$clickUrl&$key=$value"
                }
            }

            clickUrl
        }
    }

    /**
     * Initialized during construction by reading loyaltyDTOsStream, which uses the relays and
     * timers declared above. This declaration must therefore stay below them. replayingShare
     * shares one upstream subscription and replays the latest list to new subscribers.
     */
    private val rxLoyaltyEntities: Observable<List<LoyaltyEntity>> =
        loyaltyDTOsStream.switchMap { dtos ->
            createEntitiesStreamFromDtos(dtos)
        }.replayingShare()

    override val loyaltyEntitiesStream: Observable<List<LoyaltyEntity>>
        get() = rxLoyaltyEntities

    /**
     * An empty DTO list short-circuits to an empty result without waiting on hidden ids or the
     * theme.
     */
    private fun createEntitiesStreamFromDtos(dtos: List<LoyaltyDTO>): Observable<List<LoyaltyEntity>> =
        if (dtos.isEmpty()) Observable.just(listOf())
        else rxLoyaltyHiddenNoticeIds.switchMap { readPromoIds ->
            val streams = dtos.map { dto ->
                themeManager.rxThemeId.run {
                    // Resolves the theme for each theme id emitted, so a theme change rebuilds the
                    // entities.
                    map { themeId ->
                        AppTheme.getAllThemes(appMetaInfo.appVariant)
                            .firstOrNull { it.id == themeId }
                            ?: AppTheme.getDefaultTheme(appMetaInfo.appVariant)
                    }
                }.flatMap { theme ->
                    LoyaltyControllerCommonUtil.createLoyaltyEntity(
                        loyaltyDataSource,
                        dto,
                        readPromoIds,
                        sessionWatcher,
                        profileWatcher,
                        deviceInfo,
                        appFeatures.staticUrl,
                        appFeatures.apiEndpoints["clientsapi"].orEmpty(),
                        theme
                    ) { rxHasRequestErrorRelay.accept(true) }
                }
            }

            // combineLatest emits only once every DTO's stream has produced a value. It then
            // flattens the per-DTO lists, and the cast skips anything that is not a list.
            Observable.combineLatest(streams) { entitiesArray -> entitiesArray.mapNotNull { it as? List<LoyaltyEntity> }.flatten()}
        }

    /**
     * Clears the error flag before signalling, so errors from the new request show up afresh.
     */
    override fun requestOnce() {
        rxHasRequestErrorRelay.accept(false)
        rxRequestOnceSignal.accept(true)

        // Timers are forced to fire only while tracking; otherwise the signal alone drives the
        // one-shot refresh.
        if (rxIsTrackingEnabled.value) {
            availableActionsTimer.emitNow(true)
            progressesTimer.emitNow(true)
        }
    }

    /**
     * A null or empty id completes at once. Otherwise the id is added to the hidden ids from
     * settings and saved; if the id is already present, appendReadPromoIds returns null and
     * nothing is written.
     */
    override fun markAsRead(noticeId: String?): Completable =
        noticeId.takeUnless { it.isNullOrEmpty() }?.let { promoId ->
            profileSettings.watcher.rxSystemSettings.map { optSettings ->
                val loyaltyHiddenNoticeIds = optSettings.toNullable()
                    ?.loyaltyHiddenNoticeIds.orEmpty()
                appendReadPromoIds(promoId, loyaltyHiddenNoticeIds).toOptional()
            }
                .switchMapCompletable { optReadPromoIds ->
                    val readPromoIds = optReadPromoIds.toNullable()
                    if (readPromoIds != null) {
                        profileSettings.updater.updateLoyaltyHiddenNoticeIds(
                            readPromoIds.joinToString(",")
                        ).doOnSuccess {
                            // Updates the local relay after a successful save, so entities react
                            // without waiting for the settings stream.
                            rxLoyaltyHiddenNoticeIds.accept(readPromoIds)
                        }.ignoreElement()
                    } else {
                        Completable.complete()
                    }
                }
        } ?: Completable.complete()

    override fun acceptTrackingEnabled(isEnabled: Boolean) {
        rxIsTrackingEnabled.accept(isEnabled)
    }

    override val progresses: Single<ProgressesResponse>
        get() = loyaltyDataSource.progresses(false, null)

    /**
     * Errors are turned into FallibleInstance values, so this Single does not fail; callers check
     * for Error instead.
     */
    private val availableActions: Single<FallibleInstance<AvailableActionsResponse>>
        get() = loyaltyDataSource.availableActions(
            true,
            true,
            null
        ).onErrorReturn { it.asFallibleInstance() }

    private val noAuthAvailableActions: Single<FallibleInstance<AvailableActionsResponse>>
        get() = loyaltyDataSource.getNoAuthAvailableActions(
            true,
        ).onErrorReturn { it.asFallibleInstance() }

    private fun appendReadPromoIds(
        promoId: String,
        loyaltyHiddenNoticeIds: Set<String>
    ): Set<String>? {
        // toMutableSet keeps insertion order, so index 0 below is the oldest id.
        val readPromoIds = loyaltyHiddenNoticeIds.toMutableSet()
        return if (readPromoIds.contains(promoId)) {
            null
        } else {
            readPromoIds += promoId
            // Keeps at most 16 ids: adding a 17th drops the first. Returns null when the id is
            // already stored, so the caller skips the update.
            if (readPromoIds.size > LOYALTY_NOTICE_IDS_MAX_SIZE) {
                val itemToRemove = readPromoIds.elementAt(0)
                readPromoIds.remove(itemToRemove)
            }

            readPromoIds
        }
    }

    override fun executeActionCommand(
        promoId: String,
        action: LoyaltyAction
    ): Single<FallibleInstance<LoyaltyActionResult>> =
        loyaltyDataSource.executeActionCommand(promoId, action.commandName, action.commandParams)
            .doAfterSuccess {
                // A "progressState" result pushes its progress as an override, which rebuilds the
                // merged DTOs. doAfterSuccess runs this after the subscriber has received the
                // response.
                if (it.result == "progressState") {
                    rxProgressOverrides.accept(mapOf(promoId to it.progress!!))
                }
            }
            .map { LoyaltyActionResult.asFallibleInstance() }
            .onErrorReturn { it.asFallibleInstance() }

    override fun getProgressBannerFrames(promoId: String): Single<List<ProgressBannerFrameDTO>> {
        return loyaltyDataSource.progressViewInfo(promoId).map { it.progressBannerFrames }
    }

    companion object {
        /**
         * Above this count, appendReadPromoIds drops the oldest hidden notice id.
         */
        private const val LOYALTY_NOTICE_IDS_MAX_SIZE = 16
        /**
         * Poll period for available actions: one request every 30 s while the timer runs.
         */
        private const val ACTIONS_UPD_INTERVAL_MILLIS = 30_000L
        private const val PROGRESSES_UPD_INTERVAL_MILLIS = 10_000L
    }
}
