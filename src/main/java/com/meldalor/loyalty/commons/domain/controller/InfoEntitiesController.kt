/*
 * Builds a live list of info entities by joining localized content with the user's sign-in state.
 * Banner, banner-template and layout content is loaded per locale language and cached for two
 * hours. A second stream turns session, segments and balance into a filter condition. Both streams
 * are combined, and InfoEntitiesControllerUtil maps each pair using the static and site base URLs.
 */
package com.meldalor.loyalty.commons.domain.controller

import com.solrerix.core.common.ext.isZero
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.commons.domain.controller.internal.InfoEntitiesControllerUtil
import com.meldalor.loyalty.commons.domain.data.InfoEntityFilterCondition
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

internal class InfoEntitiesController @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val schedulerProvider: ISchedulerProvider,
    private val historyRepository: IHistoryRepositoryRx,
    @param:Named(value = DI_STATIC_URL) private val staticUrl: String,
    @param:Named(value = DI_SITE_BASE_URL) private val siteBaseUrl: String,
    private val localeManager: ILocaleManager
) : IInfoEntitiesController {

    /**
     * Time of the last successful load for any language. One stamp covers every cached language,
     * so a load for one language also renews the others. It starts at 0, so the first check always
     * counts as expired.
     */
    private var responseReceivedMillis = 0L
    private val responseCache = mutableMapOf<String, Map<ContentFilter, List<ContentEntry>>>()

    /**
     * A new stream chain is built on each read of this property, but every chain shares the same
     * cache fields.
     */
    override val infoEntities: Observable<List<InfoEntity>>
        get() {
            // switchMapSingle drops a pending load when the language changes, so an older locale's
            // result is never emitted after a newer one.
            val contentResponseStream = localeManager.rxLocale
                .distinctUntilChanged()
                .switchMapSingle { locale -> getContentResponse(locale.language) }

            // switchMap drops the previous session's segment and balance subscription whenever the
            // session value changes.
            val filterConditionStream = sessionWatcher.rxSessionInfo
                .distinctUntilChanged()
                .switchMap {
                    val sessionInfo = it.toNullable()
                    if (sessionInfo == null) {
                        // For a signed-out user there is one condition, built from snapshot
                        // values, and it holds until the session changes.
                        Observable.just(
                            createFilterCondition(
                                null, emptySet(),
                                profileWatcher.balance,
                                sessionWatcher.hasBeenEverSignedIn,
                                false
                            )
                        )
                    } else {
                        // For a signed-in user, a new condition is built on each distinct change
                        // of segments or balance; missing segments become an empty set.
                        Observables.combineLatest(
                            profileWatcher.rxSegments.distinctUntilChanged(),
                            profileWatcher.rxBalance.distinctUntilChanged(),
                        ) { segmentsInstance, balance ->
                            createFilterCondition(
                                sessionInfo, segmentsInstance.toNullable() ?: emptySet(), balance,
                                sessionWatcher.hasBeenEverSignedIn, sessionInfo.hasBets
                            )
                        }
                    }
                }

            // combineLatest emits only once both streams have emitted, then again on each change
            // of either.
            return Observables.combineLatest(contentResponseStream, filterConditionStream)
                .observeOn(schedulerProvider.computationScheduler)
                .map { (contentResponseInstance, filterCondition) ->
                    val contentResponse = contentResponseInstance.instanceOrNull ?: return@map emptyList()
                    val banners = contentResponse[ContentFilter(CONTENT_FILTER_BANNER)]
                    val bannerTemplates = contentResponse[ContentFilter(CONTENT_FILTER_BANNER_TEMPLATE)]
                    val layouts = contentResponse[ContentFilter(CONTENT_FILTER_LAYOUT)]

                    // All three filter groups must be present; if any one is missing, the result
                    // is empty.
                    if (banners != null && bannerTemplates != null && layouts != null) {
                        InfoEntitiesControllerUtil.map(banners, bannerTemplates, layouts, filterCondition, staticUrl, siteBaseUrl)
                    } else emptyList()
                }
        }

    private fun getContentResponse(lang: String): Single<FallibleInstance<Map<ContentFilter, List<ContentEntry>>>> {
        val cachedResponse = responseCache[lang]
        // Reloads when the shared stamp is over two hours old or the language has no entry.
        // Example: English is loaded at 0 h and German at 1.5 h. Both stay cached until 3.5 h,
        // because the German load moved the stamp.
        return if (System.currentTimeMillis() - responseReceivedMillis > RESPONSE_CACHE_EXP_MILLIS || cachedResponse == null) {
            contentRepository.loadActualContent(
                ContentFilter(CONTENT_FILTER_BANNER),
                ContentFilter(CONTENT_FILTER_BANNER_TEMPLATE),
                ContentFilter(CONTENT_FILTER_LAYOUT)
            ).doAfterSuccess {
                val targetContentResponse = it.instanceOrNull
                if (targetContentResponse != null) {
                    responseCache[lang] = targetContentResponse
                    responseReceivedMillis = System.currentTimeMillis()
                }
            }
        } else Single.just(cachedResponse.asFallibleInstance())
    }

    private fun createFilterCondition(
        sessionInfo: SessionInfo?,
        segmentsNames: Set<String>,
        balance: Balance,
        hasBeenEverSignedIn: Boolean,
        hasBets: Boolean
    ): InfoEntityFilterCondition = if (sessionInfo == null || balance is Balance.Unavailable) {
        InfoEntityFilterCondition.SignedOut(hasBeenEverSignedIn)
    } else {
        // The first argument is true when the available balance's monetary value is zero.
        InfoEntityFilterCondition.SignedIn(
            (balance as Balance.Available).monetary.value.isZero(),
            sessionInfo.hasHadNoDeposits,
            hasBets,
            segmentsNames
        )
    }

    /**
     * Only a successful resource counts its coupons; every other state counts as 0.
     */
    private fun getCouponsCount(historyCoupons: Resource<out List<ExtendedCouponInfo>>): Int = when (historyCoupons) {
        is Resource.Success -> historyCoupons.data.size
        else -> 0
    }

    companion object {
        const val DI_STATIC_URL = "STATIC_URL"
        const val DI_SITE_BASE_URL = "SITE_BASE_URL"
        private const val CONTENT_FILTER_BANNER = "Content.Banner"
        private const val CONTENT_FILTER_BANNER_TEMPLATE = "Content.BannerTemplate"
        private const val CONTENT_FILTER_LAYOUT = "Content.Layout"
        private val RESPONSE_CACHE_EXP_MILLIS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS)
    }
}
