/*
 * Builds lottery page URLs from a content-repository setting and adds language, device, session
 * and client query parameters to them. The rxLotteryUrl stream recombines the setting with the
 * live client id and locale. getLotteryQuickGamesUrl instead takes both values from the caller and
 * adds the quick-games flag. Both use getLotteryUrl to load the setting and handleWithParams to
 * build the query string, and both turn a failed or blank setting into None.
 */
package com.meldalor.lottery.impl.domain.usecase

import android.net.Uri

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.android.extension.appendOptionalQueryParameter
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.lottery.api.domain.usecase.ILotteryUC

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

import javax.inject.Inject

class LotteryUC @Inject constructor(
    private val profileWatcher: IProfileController.Watcher,
    private val sessionWatcher: ISessionController.Watcher,
    private val contentRepository: IContentRepositoryRx,
    private val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
    private val localeManager: ILocaleManager
) : ILotteryUC {

    /**
     * combineLatest emits only after every source has emitted, so startWith seeds client id and
     * locale with their current values. The first URL then appears as soon as the setting loads,
     * and later client or locale changes rebuild it. A client id error becomes None, so the URL is
     * still built, just without clientId.
     */
    override val rxLotteryUrl: Observable<Optional<String>>
        get() = Observables.combineLatest(
            profileWatcher.rxClientId
                .startWith(profileWatcher.clientId.toOptional())
                .onErrorReturn { None },
            localeManager.rxLocale.startWith(localeManager.locale),
            getLotteryUrl(),
        )
            .map { (clientIdOpt, locale, lotteryUrlOpt) ->
                val urlString = lotteryUrlOpt.toNullable()?.getString()

                // A missing, failed or blank setting yields None rather than a URL made only of
                // query parameters.
                if (urlString.isNullOrBlank()) {
                    None
                } else {
                    // The distinctUntilChanged below drops repeats, for example a locale event
                    // that keeps the same language.
                    urlString.handleWithParams(clientIdOpt, locale.language, false).toOptional()
                }
            }
            .distinctUntilChanged()
            .onErrorReturn { None }

    /**
     * Emits once for each emission of the setting lookup and does not track later locale or client
     * changes.
     */
    override fun getLotteryQuickGamesUrl(
        clientIdOpt: Optional<Long>,
        language: String
    ): Observable<Optional<String>> = getLotteryUrl()
        .map { lotteryUrlOpt ->
            val urlString = lotteryUrlOpt.toNullable()?.getString()

            if (urlString.isNullOrBlank()) None
            else urlString.handleWithParams(clientIdOpt, language, true).toOptional()
        }

    /**
     * Each lookup is a one-shot Single turned into an Observable. FallibleInstance failures are
     * mapped to None, so callers see a failed lookup the same way as an absent entry.
     */
    private fun getLotteryUrl(): Observable<Optional<ContentEntry>> {
        return if (appMetaInfo.isDebug) {
            // Debug builds prefer the test URL and fall back to the regular one when it is blank
            contentRepository.getEntryByAlias(
                TEST_LOTTERY_SETTING_ALIAS,
                "Content.Setting"
            ).map { if (it is FallibleInstance.Success) it.instance else None }
                .toObservable()
                .flatMap { testUrlOpt ->
                    if (testUrlOpt.toNullable()?.getString().isNullOrBlank()) {
                        contentRepository.getEntryByAlias(
                            LOTTERY_SETTING_ALIAS,
                            "Content.Setting"
                        ).map {
                            if (it is FallibleInstance.Success) it.instance else None
                        }.toObservable()
                    } else Single.just(testUrlOpt).toObservable()
                }
        } else {
            contentRepository.getEntryByAlias(
                LOTTERY_SETTING_ALIAS,
                "Content.Setting"
            ).map {
                if (it is FallibleInstance.Success) it.instance else None
            }.toObservable()
        }
    }

    /**
     * lang, sysId and deviceId are always appended. The quickGame value comes from takeIf: false
     * gives null and true gives "true".
     */
    private fun String.handleWithParams(
        clientIdOpt: Optional<Long>,
        language: String,
        isQuickGames: Boolean
    ): String {
        // buildUpon keeps any query already in the setting URL and appends the new parameters
        // after it.
        return Uri.parse(this)
            .buildUpon()
            .appendQueryParameter("lang", language)
            .appendQueryParameter("sysId", deviceInfo.sysId.toString())
            .appendQueryParameter("deviceId", deviceInfo.deviceId)
            .appendOptionalQueryParameter("fsid", sessionWatcher.fsid)
            .appendOptionalQueryParameter("clientId", clientIdOpt.toNullable()?.toString())
            .appendOptionalQueryParameter("quickGame", isQuickGames.takeIf { it }?.toString())
            .build()
            .toString()
    }

    companion object {
        private const val LOTTERY_SETTING_ALIAS = "lotteryFrameUrl"
        private const val TEST_LOTTERY_SETTING_ALIAS = "lotteryFrameTestUrl"
    }
}
