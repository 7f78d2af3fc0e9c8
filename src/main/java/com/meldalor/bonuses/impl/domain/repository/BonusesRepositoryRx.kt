/*
 * Turns bonus, free-bet, free-spin, offer and promo-code responses from the network data sources
 * into domain rewards and offers, each wrapped in FallibleInstance. Calls go out on the IO
 * scheduler and their results are mapped on the computation scheduler. Offers use a version cache
 * held in lastOffersInfo. Each offers request sends the cached ids and versions. Offers judged
 * unchanged by checkOfferDidNotChanged get their details back from the cache, and then the cache
 * is rebuilt from the response. getBonuses joins the bonus list with the same offers call, so
 * bonuses and the offers poll share that cache.
 */
package com.meldalor.bonuses.impl.domain.repository

import android.graphics.Color
import androidx.annotation.StringRes
import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UseBonusStatus
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.impl.R
import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import com.meldalor.bonuses.impl.network.query.OfferInfo
import com.meldalor.bonuses.impl.network.query.OfferVersion
import com.meldalor.bonuses.impl.network.query.checkOfferDidNotChanged
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.session.api.ext.extractErrorData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

internal class BonusesRepositoryRx @Inject constructor(
    private val bonusBetsDataSource: IBonusesDataSourceRx,
    private val promoCodesDataSource: IPromoCodesDataSource,
    private val appFeatures: IAppFeatures,
    private val schedulerProvider: ISchedulerProvider
) : IBonusesRepositoryRx {

    /**
     * Keyed by offerId and holding only offers whose details came in full. Unchanged offers keep
     * the entry from an earlier response, ids missing from the latest response are dropped, and a
     * null or empty response clears the map.
     */
    private var lastOffersInfo: MutableMap<String, OfferInfo> = mutableMapOf()

    /**
     * Server values are scaled here: the value is in hundredths (1250 becomes 12.5), and the
     * timestamps are in seconds, so 1700 becomes 1700000 ms. Null created and used times stay
     * null.
     */
    override fun getFreeBets(lang: String): Single<FallibleInstance<List<Reward.FreeBet>>> =
        bonusBetsDataSource.getFreeBets(lang, true).subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler).map { instance ->
                when (instance) {
                    is FallibleInstance.Success -> {
                        val freeBets = instance.instance.freeBets.map { freeBetDto ->
                            Reward.FreeBet(
                                id = freeBetDto.id,
                                status = FreeBetStatus.fromJsonValue(freeBetDto.state),
                                kind = FreeBetKind.fromJsonValue(freeBetDto.kind),
                                value = freeBetDto.value.toBigDecimal().divide(BigDecimal(100)),
                                restrictionId = freeBetDto.restriction,
                                expireTimeMillis = freeBetDto.expireTime * 1000L,
                                createdTimeMillis = freeBetDto.createdTime?.let { it * 1000L },
                                usedTimeMillis = freeBetDto.usedTime?.let { it * 1000L },
                            )
                        }
                        FallibleInstance.Success(freeBets)
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(instance.errorData)
                }
            }

    /**
     * Both calls must finish before the pair reaches combineBonusesAndOffers. The version list for
     * the offers call is taken from the cache when this Single is built, not when it is
     * subscribed.
     */
    override fun getBonuses(lang: String): Single<FallibleInstance<List<Reward.Bonus>>> =
        Single.zip(
            bonusBetsDataSource.getBonuses(lang),
            getAvailableOffers(lang),
            BiFunction { bonuses: FallibleInstance<GetBonusesResponse>, offers: FallibleInstance<List<Offer>> ->
                bonuses to offers
            }
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .map(::combineBonusesAndOffers)

    /**
     * Polls the offers right away and then every updateInterval seconds. concatMapSingle waits for
     * each request to finish before starting the next, so only one request reads or writes
     * lastOffersInfo at a time.
     */
    override fun getOffersVersion(
        lang: String,
        updateInterval: Long
    ): Observable<FallibleInstance<List<Offer>>> = Observable.interval(0, updateInterval, TimeUnit.SECONDS)
        .concatMapSingle { getAvailableOffers(lang) }
        .subscribeOn(schedulerProvider.ioScheduler)
        .observeOn(schedulerProvider.computationScheduler)

    override fun getFreeSpins(
        lang: String,
        isFreeSpinsEnabled: Boolean
    ): Single<FallibleInstance<List<Reward.FreeSpin>>> {
        // When free spins are disabled, no request is made and an empty successful list is
        // returned.
        return if (isFreeSpinsEnabled) {
            bonusBetsDataSource.getFreespins(lang).subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .mapInstance { response ->
                    response.freeSpins.map { it.toFreeSpin() }.asFallibleInstance()
                }
        } else {
            Single.just(FallibleInstance.Success(emptyList<Reward.FreeSpin>()))
        }
    }

    override fun activateBonus(rewardID: String): Single<FallibleInstance<BonusActivationInfo>> =
        bonusBetsDataSource.useBonus(rewardID).subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .mapInstance {
                // Only IN_PROGRESS and SET_FOR_WINBACK count as success. Any other result becomes
                // a generic error message, even though the network call succeeded. promoId stays
                // null when the response has no progress state.
                val result = UseBonusStatus.fromJsonValue(it.result)
                val promoId = it.progressState?.promoId
                if (result == UseBonusStatus.IN_PROGRESS || result == UseBonusStatus.SET_FOR_WINBACK) {
                    BonusActivationInfo(result, promoId).asFallibleInstance()
                } else {
                    FallibleInstance.Error<BonusActivationInfo>(
                        ErrorData.Message(
                            message = IStringVO.Resource(R.string.general_error)
                        )
                    )
                }
            }

    /**
     * A null errorCode counts as 0, so a response with no code is a success.
     */
    override fun activatePromoCode(promoCode: String): Single<FallibleInstance<Unit>> =
        promoCodesDataSource.usePromoCode(promoCode).subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .map { instance ->
                when (val errorCode: Int = instance.errorCode ?: 0) {
                    0 -> Unit.asFallibleInstance()
                    // Code 22 carries a logic error code that is mapped to its own message
                    22 -> {
                        // For logic code 31, a non-blank server message is passed on through
                        // extractErrorData. Without that message, code 31 falls through to the
                        // local string below.
                        if (instance.logicErrorCode == 31 && !instance.errorMessage.isNullOrBlank()) {
                            FallibleInstance.Error<Unit>(instance.extractErrorData())
                        } else {
                            // The logic code and errorValue are kept in the error so callers can
                            // use them next to the localized message.
                            FallibleInstance.Error<Unit>(
                                ErrorData.Message(
                                    errorCode = instance.logicErrorCode,
                                    errorValue = instance.errorValue,
                                    message = getLogicErrorStringByCode(instance.logicErrorCode)
                                )
                            )
                        }
                    }
                    else -> FallibleInstance.Error<Unit>(instance.extractErrorData())
                }
            }

    /**
     * Codes 1 through 19 and 31 each have their own string. Any other code, including 0 or a
     * negative one, maps to err_unknown. The code is logged at debug level first.
     */
    private fun getLogicErrorStringByCode(code: Int): IStringVO {
        Timber.d("Promo code logic error code=$code")
        @StringRes val id = when (code) {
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
        return IStringVO.Resource(id)
    }

    /**
     * Joins a possibly relative URL onto baseUrl. Null or blank input gives null, and a value
     * starting with "http" is returned as is.
     */
    private fun createFullUrl(baseUrl: String, relativeUrl: String?): String? = when {
        relativeUrl.isNullOrBlank() -> {
            null
        }
        relativeUrl.startsWith("http") -> {
            relativeUrl
        }
        relativeUrl.startsWith("/") -> {
            // Prevents a doubled slash: base "cdn/" plus "/a.png" gives "cdn/a.png", and base
            // "cdn" plus "/a.png" gives "cdn/a.png".
            if (baseUrl.endsWith("/")) baseUrl + relativeUrl.substring(1)
            else baseUrl + relativeUrl
        }
        else -> {
            "$baseUrl/$relativeUrl"
        }
    }

    /**
     * Each cached offer is sent with its version so the server can mark which offers have not
     * changed. The lambda below reads the cache as it stood before this response, and only then is
     * the cache updated.
     */
    private fun getAvailableOffers(lang: String) = bonusBetsDataSource.getAvailableOffers(
        lang, lastOffersInfo.values.map { OfferVersion(it.offerId, it.offerVersion) }
    ).mapInstance { response ->
        val result = mutableListOf<Offer>()
        // Unchanged offers are filled in with the details cached from the previous response
        response.offers?.filter(::checkOfferDidNotChanged)?.map { offer ->
            val old = lastOffersInfo[offer.offerId]
            // An unchanged offer keeps only its own identifying fields from the response. Every
            // detail field comes from the cached entry, and all of them become null when no entry
            // exists for that offerId.
            offer.copy(
                bonusId = old?.bonusId,
                bonusSum = old?.bonusSum,
                expireTime = old?.expireTime,
                bonusShortDescription = old?.bonusShortDescription,
                bonusFullDescription = old?.bonusFullDescription,
                bonusRulesUrl = old?.bonusRulesUrl,
                offerText = old?.offerText,
                offerSubTitle = old?.offerSubTitle,
                bonusDepositCurrencyId = old?.bonusDepositCurrencyId,
                minDepositSum = old?.minDepositSum,
                bonusFromDepositOrdinalNumber = old?.bonusFromDepositOrdinalNumber,
                bonusToDepositOrdinalNumber = old?.bonusToDepositOrdinalNumber,
                actionId = old?.actionId,
                actionPromoId = old?.actionPromoId,
                offerIconUrl = old?.offerIconUrl,
                depositPaySystemsEnabled = old?.depositPaySystemsEnabled,
                depositPaySystems = old?.depositPaySystems,
            )
        }?.let(::mapOffers)?.let(result::addAll)
        // Changed offers come after the unchanged ones, so the result list does not keep the
        // response order.
        response.offers?.filterNot(::checkOfferDidNotChanged)?.let(::mapOffers)?.let(result::addAll)
        // Runs after both mappings, so the cache lookups above used the previous response's
        // entries.
        updateOffersInfoCache(response.offers)
        result.asFallibleInstance<List<Offer>>()
    }

    private fun updateOffersInfoCache(list: List<OfferInfo>?) {
        // A null or empty list clears the cache, so the next request sends no versions and gets
        // full details for every offer.
        if (list.isNullOrEmpty()) {
            lastOffersInfo.clear()
            return
        }
        val newIds = list.map { it.offerId }
        // Keys are collected into a list before removal, so the map is not changed while its key
        // set is being iterated.
        lastOffersInfo.keys.filter { it !in newIds }.forEach(lastOffersInfo::remove)
        // Only changed offers are written. Unchanged ones keep their cached entry, which still
        // holds the full details.
        lastOffersInfo.putAll(list.filter { !checkOfferDidNotChanged(it) }.map { it.offerId to it })
    }

    /**
     * A bonuses error is returned before the offers result is checked. When both succeed, an
     * offers error is not possible here.
     */
    private fun combineBonusesAndOffers(
        bonusesAndOffers: Pair<FallibleInstance<GetBonusesResponse>,
                FallibleInstance<List<Offer>>>
    ): FallibleInstance<List<Reward.Bonus>> =
        when (val bonusesInstance = bonusesAndOffers.first) {
            is FallibleInstance.Success -> when (val offersInstance = bonusesAndOffers.second) {
                is FallibleInstance.Success -> {
                    val response = bonusesInstance.instance
                    // Only bonus offers are indexed, keyed by bonusId. If two offers share a
                    // bonusId, the last one wins. Promo offers never attach to a bonus.
                    val offers = offersInstance.instance
                        .filterIsInstance<Offer.BonusOffer>().associateBy { it.bonusId }

                    // Show settings, rules and activation rules are looked up by id in lists that
                    // come with the same response. The first match is used, and a missing match
                    // leaves the related fields null or false.
                    response.bonuses.map { bonus ->
                        val showSettings = response.showSettings.firstOrNull {
                            it.objectId == bonus.showSettingsId
                        }
                        val rule = response.rules.firstOrNull {
                            it.objectId == bonus.rulesId
                        }
                        // Empty strings are turned into null so the domain fields carry no blank
                        // text.
                        val bigBannerText = showSettings?.textBigIcon?.takeIf(String::isNotEmpty)
                        // Uses the app's static URL as the base. See createFullUrl for how
                        // relative paths are joined.
                        val bigBannerIconUrl = createFullUrl(appFeatures.staticUrl, showSettings?.urlBigIcon)
                        val fullDescription = rule?.fullDescription?.takeIf(String::isNotEmpty)
                        val bonusRulesUrl = rule?.rulesUrl?.takeIf(String::isNotEmpty)
                        Reward.Bonus(
                            id = bonus.objectId,
                            isSport = rule?.sportCouponFilterEnabled ?: false,
                            isCasino = rule?.casinoRoundFilterEnabled ?: false,
                            status = BonusStatus.fromJsonValue(bonus.status),
                            value = bonus.sum.toBigDecimal(),
                            title = bigBannerText,
                            imgUrl = bigBannerIconUrl,
                            fullDescription = fullDescription,
                            fullRulesUrl = bonusRulesUrl,
                            expireTimeMillis = bonus.expireTime,
                            bannerSetting = showSettings?.let { ss ->
                                Reward.Bonus.BannerSettings(
                                    title = ss.textSmallIcon,
                                    iconUrl = createFullUrl(appFeatures.staticUrl, ss.urlSmallIcon),
                                    backgroundColor = try {
                                        // An invalid or missing colour string makes parseColor
                                        // throw. That is caught here, so the background colour
                                        // becomes null instead of failing the whole list.
                                        Color.parseColor(ss.bgColor)
                                    } catch (e: Exception) {
                                        null
                                    }
                                )
                            },
                            offer = offers[bonus.objectId],
                            byDepositEnabled = response.activationRules.firstOrNull {
                                it.objectId == bonus.activationRulesId
                            }?.byDepositEnabled ?: false,
                            statusTimeMillis = bonus.statusTime
                        )
                    }.asFallibleInstance()
                }
                is FallibleInstance.Error -> FallibleInstance.Error(offersInstance.errorData)
            }
            is FallibleInstance.Error -> FallibleInstance.Error(bonusesInstance.errorData)
        }

    /**
     * Each OfferInfo becomes at most one Offer, and a null list gives an empty list.
     */
    private fun mapOffers(offerInfos: List<OfferInfo>?) = offerInfos?.mapNotNull { offerInfo ->
        val bonusId = offerInfo.bonusId
        val bonusSum = offerInfo.bonusSum
        val minDepositSum = offerInfo.minDepositSum
        val depositPaySystemsEnabled = offerInfo.depositPaySystemsEnabled ?: false
        val depositPaySystems = offerInfo.depositPaySystems?.map { it.ident } ?: emptyList()
        val actionId = offerInfo.actionId
        val actionPromoId = offerInfo.actionPromoId
        // A bonus offer needs bonusId, bonusSum and minDepositSum all present. When they are, it
        // wins even if action ids are also present. A null offerText becomes an empty title.
        if (bonusId != null && bonusSum != null && minDepositSum != null) {
            Offer.BonusOffer(
                offerId = offerInfo.offerId,
                bonusId = bonusId,
                title = offerInfo.offerText ?: "",
                subTitle = offerInfo.offerSubTitle,
                minDepositSum = minDepositSum.toBigDecimal(),
                bonusSum = bonusSum.toBigDecimal(),
                expireTimeMillis = offerInfo.expireTime,
                offerIconUrl = offerInfo.offerIconUrl,
                isDepositPaySystemsEnabled = depositPaySystemsEnabled,
                depositPaySystems = depositPaySystems
            )
        } else if (actionId != null && actionPromoId != null) {
            // A promo offer needs both action ids. Its minDepositSum may be null.
            Offer.PromoOffer(
                offerId = offerInfo.offerId,
                title = offerInfo.offerText ?: "",
                subTitle = offerInfo.offerSubTitle,
                actionId = actionId,
                actionPromoId = actionPromoId,
                minDepositSum = minDepositSum?.toBigDecimal(),
                expireTimeMillis = offerInfo.expireTime,
                offerIconUrl = offerInfo.offerIconUrl,
                isDepositPaySystemsEnabled = depositPaySystemsEnabled,
                depositPaySystems = depositPaySystems
            )
        } else {
            // An offer that fits neither shape is dropped by mapNotNull.
            null
        }
    } ?: emptyList()
}
