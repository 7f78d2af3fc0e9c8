/*
 * Loads a user's rewards and turns them into banner models for display, and also redeems promo
 * codes and builds progress-view URLs. updateAllRewards fetches free bets, bonuses and free spins,
 * merges them, sorts them by expiry time and stores the result in rxAllRewards. updateBonusBanners
 * subscribes to that relay together with the loyalty entity stream, and rebuilds rxAllBonusBanners
 * on every emission of either source. Winback-start bonuses become URL banners only when they
 * match a loyalty banner through a promo ID. Other eligible bonuses become template banners.
 * Promo-code redemption never fails as a stream: every server code and every exception becomes a
 * PromoCodeResult.
 */
package com.meldalor.bonuses.impl.domain

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.impl.R
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource
import com.meldalor.bonuses.impl.ui.model.PromoCodeResult
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.util.LoyaltyProgressesUcUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import timber.log.Timber

/**
 * Both relays are the shared state here. The update methods write to them, and updateBonusBanners
 * also reads rxAllRewards, so rewards loaded later still refresh the banners it produces.
 */
class AllRewardsUC @Inject constructor(
    private val bonusesRepository: IBonusesRepositoryRx,
    private val appFeatures: IAppFeatures,
    private val promoCodesDataSource: IPromoCodesDataSource,
    private val loyaltyController: ILoyaltyController,
    private val deviceInfo: IDeviceInfo,
    private val sessionWatcher: ISessionController.Watcher,
    private val jsonConverter: IJSONConverter,
    private val urlFormatter: IUrlFormatter,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo
) : IAllRewardsUC {
    /**
     * Starts as an empty success rather than an error. Once the loyalty stream emits, the banner
     * pipeline therefore runs at once and produces an empty banner list instead of waiting for the
     * first load.
     */
    override val rxAllRewards = BehaviorRelay.createDefault<FallibleInstance<List<Reward>>>(
        emptyList<Reward>().asFallibleInstance()
    )
    /**
     * Each emission holds the complete banner list for the screen. Each update replaces it
     * wholesale rather than merging into it.
     */
    override val rxAllBonusBanners = BehaviorRelay.createDefault<List<BonusBanner>>(listOf())


    /**
     * Relays never send a terminal event, so combineLatest never completes here. The returned
     * Completable runs until it is disposed or an error arrives. It writes banners as a side
     * effect through doOnNext.
     */
    override fun updateBonusBanners(lang: String): Completable {
        return Observables.combineLatest(
            rxAllRewards,
            loyaltyController.loyaltyEntitiesStream
        )
            .flatMap {
                // An Error state yields null here and takes the else branch, which clears the
                // banners.
                val allRewards = it.first.getInstanceOrNull()
                val loyaltyBannerEntities = it.second.filterIsInstance<LoyaltyEntity.Banner>()

                if (allRewards != null) {
                    // Winback-start bonuses are not checked for bannerSetting, because their
                    // banner comes from loyalty data and not from the bonus itself.
                    val winbackStartBonuses = allRewards
                        .filterIsInstance<Reward.Bonus>()
                        .filter { bonus -> bonus.status == BonusStatus.WINBACK_START }

                    // Only bonuses that have a bannerSetting and one of these three statuses get a
                    // template. WINBACK_START is left to the URL path above.
                    val otherBonuses = allRewards
                        .filterIsInstance<Reward.Bonus>()
                        .filter { bonus ->
                            bonus.bannerSetting != null && listOf(
                                BonusStatus.ACTIVE,
                                BonusStatus.UNKNOWN,
                                BonusStatus.IN_ORDER_FOR_WINBACK
                            ).contains(bonus.status)
                        }
                        .map { bonusBanner ->
                            getTemplateBanner(bonusBanner)
                        }

                    // URL banners always come before templates in the result. For example, one
                    // matched winback bonus and two templates give the list [url, template1,
                    // template2].
                    Single.zip(
                        getBonusBannersUrl(
                            winbackStartBonuses = winbackStartBonuses,
                            loyaltyBannerEntities = loyaltyBannerEntities,
                            lang = lang
                        ),
                        otherBonuses.toSingle()
                    ) { bannerUrl, bannerTemplate ->
                        bannerUrl + bannerTemplate
                    }.toObservable()
                } else {
                    Observable.just(emptyList<BonusBanner>())
                }
            }
            .doOnNext { rxAllBonusBanners.accept(it) }
            .ignoreElements()
    }

    /**
     * Each winback bonus triggers its own loyaltyController.progresses request. flatMapSingle
     * gathers the results in completion order, not input order. A bonus is dropped when it has no
     * promo ID or when no loyalty banner carries that ID.
     */
    private fun getBonusBannersUrl(
        winbackStartBonuses: List<Reward.Bonus>,
        loyaltyBannerEntities: List<LoyaltyEntity.Banner>,
        lang: String
    ): Single<List<BonusBanner.Url>> {
        return Observable
            .fromIterable(winbackStartBonuses)
            .flatMapSingle { bonus ->
                findInWinbackPromoID(bonus.id)
                    .map { promoIdOptional ->
                        promoIdOptional
                            .toNullable()
                            ?.run { bonus to this }
                            .toOptional()
                    }
            }
            .toList()
            .map { bonusWithPromoPairs ->
                bonusWithPromoPairs
                    .mapNotNull { it as? Some }
                    .map { it.value }
                    .mapNotNull { (bonus, promoId) ->
                        val bannerEntity = loyaltyBannerEntities.find { it.promoId == promoId }
                        // find and indexOf both pick the first entity with that promo ID. The
                        // index is therefore its position in the filtered banner list, not in the
                        // full entity stream.
                        if (bannerEntity != null)
                            LoyaltyProgressesUcUtil.createLoyaltyBannerVO(
                                loyaltyEntity = bannerEntity,
                                index = loyaltyBannerEntities.indexOf(bannerEntity),
                                baseUrl = appFeatures.siteBaseUrl,
                                isSignedIn = sessionWatcher.isSignedIn,
                                lang = lang,
                                jsonConverter = jsonConverter,
                                urlFormatter = urlFormatter
                            ).let { bannerVO: LoyaltyEntityVO.Banner ->
                                BonusBanner.Url(
                                    bonusId = bonus.id,
                                    isSport = bonus.isSport,
                                    isCasino = bonus.isCasino,
                                    url = bannerVO.url,
                                    clickUrl = bannerVO.clickUrl,
                                    progressMessage = bannerVO.progressMessage,
                                    progressMessageParams = bannerVO.progressMessageParams,
                                    welcomeMessage = bannerVO.welcomeMessage,
                                    welcomeMessageParams = bannerVO.welcomeMessageParams
                                )
                            }
                        else
                            null
                    }
            }

    }

    /**
     * The groups are ACTIVE/UNKNOWN → AVAILABLE and WINBACK_START/IN_ORDER_FOR_WINBACK → ACTIVE.
     * Every other status falls to NO_DISPLAY.
     */
    private fun getBannerGroupByBonusStatus(bannerStatus: BonusStatus): BonusBanner.Group {
        return when (bannerStatus) {
            BonusStatus.ACTIVE, BonusStatus.UNKNOWN -> BonusBanner.Group.AVAILABLE
            BonusStatus.WINBACK_START, BonusStatus.IN_ORDER_FOR_WINBACK -> BonusBanner.Group.ACTIVE
            else -> BonusBanner.Group.NO_DISPLAY
        }
    }

    /**
     * A missing bannerSetting gives an empty title and null icon and colour. Callers only pass
     * bonuses that do have a bannerSetting.
     */
    private fun getTemplateBanner(bonus: Reward.Bonus) = BonusBanner.Template(
        bonusId = bonus.id,
        title = bonus.bannerSetting?.title.orEmpty(),
        group = getBannerGroupByBonusStatus(bonus.status),
        isSport = bonus.isSport,
        isCasino = bonus.isCasino,
        value = bonus.value,
        expirationTimeMillis = bonus.expireTimeMillis,
        iconUrl = bonus.bannerSetting?.iconUrl,
        backgroundColor = bonus.bannerSetting?.backgroundColor,
        isInOrderForWinback = bonus.status == BonusStatus.IN_ORDER_FOR_WINBACK,
        isActivateEnabled = bonus.status == BonusStatus.ACTIVE
    )

    /**
     * Rewards are sorted ascending by expireTimeMillis across all three kinds. The Error branch is
     * rebuilt only so that both branches share one type.
     */
    override fun updateAllRewards(lang: String): Completable {
        return getAllRewards(lang = lang)
            .map {
                when (it) {
                    is FallibleInstance.Success -> FallibleInstance.Success(it.instance.sortedBy { reward ->
                        reward.expireTimeMillis
                    })
                    is FallibleInstance.Error -> FallibleInstance.Error(it.errorData)
                }
            }
            .map {
                // map is used here only for the relay write. ignoreElement then completes once the
                // value has been stored.
                rxAllRewards.accept(it)
            }
            .ignoreElement()
    }

    /**
     * zip waits for all three requests. Any source that returns an error state counts as an empty
     * list, so one failing source cannot blank the others. For example, a failed free-bet load
     * with 3 bonuses and 2 free spins gives 5 rewards, in the order free bets, bonuses, free
     * spins.
     */
    private fun getAllRewards(lang: String): Single<FallibleInstance<List<Reward>>> {
        return Single
            .zip(
                bonusesRepository.getFreeBets(lang = lang),
                bonusesRepository.getBonuses(lang = lang),
                bonusesRepository.getFreeSpins(
                    lang = lang,
                    isFreeSpinsEnabled = appFeatures.casino.isFreespinsEnabled
                )
            ) { freebetsFallible, bonusesFallible, freespinsFallible ->
                val freebets = freebetsFallible.getInstanceOrNull() ?: emptyList()
                val bonuses = bonusesFallible.getInstanceOrNull() ?: emptyList()
                val freespins = freespinsFallible.getInstanceOrNull() ?: emptyList()
                (freebets + bonuses + freespins).asFallibleInstance()
            }
    }

    /**
     * Uses the first progress whose bonusId matches. The result is empty when no progress matches
     * or when its promoId is null.
     */
    override fun findInWinbackPromoID(rewardId: String): Single<Optional<String>> {
        return loyaltyController.progresses.map { response ->
            response.progresses.find { it.bonusId == rewardId }?.promoId.toOptional()
        }
    }

    /**
     * Takes the first frame with a non-empty clickUrl. When there is none, createUrl receives null
     * and the Optional comes back empty.
     */
    override fun getProgressViewUrl(promoId: String): Single<Optional<String>> {
        return loyaltyController.getProgressBannerFrames(promoId)
            .map { response ->
                val rawUrl = response.firstOrNull { !it.clickUrl.isNullOrEmpty() }?.clickUrl

                createUrl(
                    rawUrl = rawUrl
                ).toOptional()
            }
    }

    /**
     * onErrorReturn turns request failures into an Error result as well, so callers never see a
     * failing Single from this method.
     */
    override fun usePromoCode(promoCode: String): Single<PromoCodeResult> {
        return promoCodesDataSource.usePromoCode(promoCode = promoCode)
            .map { response ->
                when (response.errorCode) {
                    0 -> PromoCodeResult.Success
                    // For errorCode 22 with logic code 31, the server's own message is preferred.
                    // If that message is null, the local string for 31 is used. Any other logic
                    // code under 22 goes straight to the local string table.
                    22 -> {
                        if (response.logicErrorCode == 31) {
                            val errorMessage = response.errorMessage
                            errorMessage?.let { PromoCodeResult.Error(IStringVO.Plain(it)) }
                                ?: PromoCodeResult.Error(getLogicErrorStringByCode(response.logicErrorCode))
                        } else {
                            PromoCodeResult.Error(getLogicErrorStringByCode(response.logicErrorCode))
                        }
                    }
                    else -> {
                        // The description is a callback, so the message is resolved with a Context
                        // only when the UI renders it.
                        val errorData = response.extractErrorData()

                        PromoCodeResult.Error(IStringVO.Callback(errorData::getUiDescription))
                    }
                }
            }.onErrorReturn { exception ->
                PromoCodeResult.Error(
                    description = IStringVO.Callback { context ->
                        ErrorData
                            .fromException(exception)
                            .getUiDescription(context)
                    })
            }
    }

    /**
     * Logic codes 1 to 19 and 31 have their own strings, and anything else shows err_unknown. For
     * example, code 20 maps to err_unknown. Each lookup is logged at debug level.
     */
    private fun getLogicErrorStringByCode(code: Int): IStringVO {
        Timber.d("getLogicErrorStringByCode code=$code")
        return IStringVO.Resource(
            when (code) {
                1 -> R.string.logic_error_promo_code_1
                2 -> R.string.logic_error_promo_code_2
                3 -> R.string.logic_error_promo_code_3
                4 -> R.string.logic_error_promo_code_4
                5 -> R.string.logic_error_promo_code_5
                6 -> R.string.logic_error_promo_code_6
                7 -> R.string.logic_error_promo_code_7
                8 -> R.string.logic_error_promo_code_8
                9 -> R.string.logic_error_promo_code_9
                10 -> R.string.logic_error_promo_code_10
                11 -> R.string.logic_error_promo_code_11
                12 -> R.string.logic_error_promo_code_12
                13 -> R.string.logic_error_promo_code_13
                14 -> R.string.logic_error_promo_code_14
                15 -> R.string.logic_error_promo_code_15
                16 -> R.string.logic_error_promo_code_16
                17 -> R.string.logic_error_promo_code_17
                18 -> R.string.logic_error_promo_code_18
                19 -> R.string.logic_error_promo_code_19
                31 -> R.string.logic_error_promo_code_31
                else -> R.string.err_unknown
            }
        )
    }

    // Fills the URL placeholders with device, session and theme values.
    private fun createUrl(rawUrl: String?) = rawUrl?.let {
        // The theme is picked by matching the current theme ID among the app variant's themes. If
        // none matches, the variant's default theme is used.
        val theme = AppTheme.getAllThemes(appMetaInfo.getAppVariant()).firstOrNull { theme ->
            theme.id == themeManager.getThemeId()
        } ?: AppTheme.getDefaultTheme(appMetaInfo.getAppVariant())

        // The three listed themes map to "main", and every other theme maps to "dark".
        val themeName = when (theme) {
            AppTheme.FonLight, AppTheme.FonRetro, AppTheme.ParibetDefault -> "main"
            else -> "dark"
        }

        // String.replace substitutes every occurrence of each placeholder. A missing fsid or
        // clientId becomes an empty string rather than the text "null".
        rawUrl
            .replace("%sysId%", deviceInfo.getSysId().toString())
            .replace("%locale%", deviceInfo.getLocaleISO3())
            .replace("%fsid%", sessionWatcher.fsid.orEmpty())
            .replace("%clientId%", sessionWatcher.clientId?.toString().orEmpty())
            .replace("%theme%", themeName)
    }
}
