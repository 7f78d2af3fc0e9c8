/*
 * Converts network DTOs for free bets, bonuses, free spins and promo-code error codes into domain
 * reward and result models. mapBonuses joins each bonus with its offer, winback rules, activation
 * rules and show settings by id, then passes them to the private mapBonus. mapBonus builds an
 * offer only when the required sums are present, and fills title placeholders with the bonus sum
 * through the injected currency formatter. The only state is that formatter, so the public methods
 * can be called in any order.
 */
package com.solrerix.data.bonuses.impl

import android.graphics.Color
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.BonusStatus.ACTIVE
import com.solrerix.domain.bonuses.model.BonusStatus.IN_ORDER_FOR_WINBACK
import com.solrerix.domain.bonuses.model.BonusStatus.UNKNOWN
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.FreeSpinStatus
import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import com.meldalor.bonuses.api.network.dto.FreeBetDTO
import com.meldalor.bonuses.impl.network.query.ActivationRulesInfo
import com.meldalor.bonuses.impl.network.query.BonusInfoDTO
import com.meldalor.bonuses.impl.network.query.CasinoFreespin
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import com.meldalor.bonuses.impl.network.query.OfferInfo
import com.meldalor.bonuses.impl.network.query.ShowSettingsInfo
import com.meldalor.bonuses.impl.network.query.WinbackRulesInfo
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import timber.log.Timber
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Конвертер моделей репозитория.
 */
class BonusesRepositoryMapper
@Inject constructor(
    private val currencyFormatter: ICurrencyFormatter,
) {

    // The value is divided by 100, so 1500 becomes 15. The times are multiplied by 1000, so 1700
    // becomes 1700000. A null created or used time stays null.
    fun mapFreeBet(freeBetDTO: FreeBetDTO): Reward.FreeBet {
        return freeBetDTO.run {
            Reward.FreeBet(
                id = id,
                status = FreeBetStatus.fromJsonValue(state),
                kind = FreeBetKind.fromJsonValue(kind),
                value = value.toBigDecimal().divide(BigDecimal(100)),
                restrictionId = restriction,
                expireTimeMillis = expireTime * 1000,
                createdTimeMillis = createdTime?.let { it * 1000 },
                usedTimeMillis = usedTime?.let { it * 1000 },
            )
        }
    }

    // The result has the same size and order as the response's bonuses. For each related list, the
    // first entry with a matching id is used and any later duplicates are ignored. A missing match
    // is passed on as null. When offers is null, every bonus gets a null offer.
    fun mapBonuses(
        bonusesResponse: GetBonusesResponse,
        offers: List<OfferInfo>?,
    ): List<Reward.Bonus> {
        return bonusesResponse.bonuses.map { bonusDto ->
            val offerDto = offers?.firstOrNull { it.bonusId == bonusDto.objectId }
            val rulesDto = bonusesResponse.rules.firstOrNull { it.objectId == bonusDto.rulesId }
            val activationRulesDto = bonusesResponse.activationRules.firstOrNull { it.objectId == bonusDto.activationRulesId }
            val showSettingsDto = bonusesResponse.showSettings.firstOrNull { it.objectId == bonusDto.showSettingsId }
            mapBonus(bonusDto, offerDto, rulesDto, activationRulesDto, showSettingsDto)
        }
    }

    // Returns null only when deleted is exactly true, so a null deleted flag still maps. Unlike
    // mapFreeBet, the times are passed through unscaled.
    fun mapFreeSpin(freeSpinDTO: CasinoFreespin): Reward.FreeSpin? {
        return Reward.FreeSpin(
            id = freeSpinDTO.objectId,
            count = freeSpinDTO.roundCount,
            expireTimeMillis = freeSpinDTO.expireTime,
            status = FreeSpinStatus.fromJsonValue(freeSpinDTO.state),
            stateTimeMillis = freeSpinDTO.stateTime,
        )
            .takeUnless { freeSpinDTO.deleted == true }
    }

    // Any code not listed returns null. That includes 0, negative codes and 20 to 30.
    fun mapUsePromoCodeResult(errorCodeFromApi: Int) = when (errorCodeFromApi) {
        1 -> UsePromoCodeResult.TOO_MANY_GENERATE_PROMO_CODE_ATTEMPTS
        2 -> UsePromoCodeResult.PROMOTION_NOT_FOUND
        3 -> UsePromoCodeResult.THE_PROMOTION_IS_NOT_RUNNING
        4 -> UsePromoCodeResult.OBJECT_ALREADY_EXISTS
        5 -> UsePromoCodeResult.ALREADY_PARTICIPATING_IN_PROMOTION
        6 -> UsePromoCodeResult.INCORRECT_PROMOTION_STATUS
        7 -> UsePromoCodeResult.INCORRECT_PROMOTION_TYPE
        8 -> UsePromoCodeResult.PROMOTION_COMMAND_NOT_FOUND
        9 -> UsePromoCodeResult.INCORRECT_PROGRESS_STATUS
        10 -> UsePromoCodeResult.UNABLE_TO_DELETE_PROGRESS
        11 -> UsePromoCodeResult.PROGRESS_NOT_FOUND
        12 -> UsePromoCodeResult.INVALID_PHONE_NUMBER_FORMAT
        13 -> UsePromoCodeResult.PROMO_CODE_NOT_FOUND
        14 -> UsePromoCodeResult.ISSUING_OF_PRIZES_SUSPENDED
        15 -> UsePromoCodeResult.INVALID_PROMO_CODE
        16 -> UsePromoCodeResult.EVENTS_NOT_SPECIFIED
        17 -> UsePromoCodeResult.INVALID_PRIZE
        18 -> UsePromoCodeResult.TOO_MANY_FAILED_ATTEMPTS
        19 -> UsePromoCodeResult.PROMO_CODE_ALREADY_USED
        31 -> UsePromoCodeResult.CANNOT_USE_PROMO_CODE
        else -> null
    }

    // The status is parsed first because it decides whether the big and small titles get the bonus
    // sum filled in.
    private fun mapBonus(
        bonusInfoDTO: BonusInfoDTO,
        offerInfo: OfferInfo?,
        winbackRulesInfo: WinbackRulesInfo?,
        activationRulesInfo: ActivationRulesInfo?,
        showSettingsInfo: ShowSettingsInfo?,
    ): Reward.Bonus {
        val status = BonusStatus.fromJsonValue(bonusInfoDTO.status)
        // An offer is built only when bonusSum, bonusId and minDepositSum are all non-null. The !!
        // operators below depend on this check. A null offer text becomes an empty title, and a
        // null pay-systems flag becomes false.
        val offer = offerInfo?.takeIf {
            it.bonusSum != null &&
                it.bonusId != null &&
                it.minDepositSum != null
        }?.run {
            Offer.BonusOffer(
                offerId = offerId,
                bonusId = bonusId!!,
                title = offerText.orEmpty(),
                subTitle = offerSubTitle,
                minDepositSum = minDepositSum!!.toBigDecimal(),
                bonusSum = bonusSum!!.toBigDecimal(),
                expireTimeMillis = expireTime,
                offerIconUrl = offerIconUrl,
                isDepositPaySystemsEnabled = depositPaySystemsEnabled == true,
                depositPaySystems = depositPaySystems?.map { it.ident }.orEmpty(),
            )
        }
        // Only the UNKNOWN, IN_ORDER_FOR_WINBACK and ACTIVE statuses get the placeholder replaced,
        // and for them an empty title becomes null. Other statuses keep the raw text, placeholder
        // included.
        val title = showSettingsInfo?.textBigIcon
            .let { title ->
                when (status) {
                    UNKNOWN, IN_ORDER_FOR_WINBACK, ACTIVE -> {
                        addBonusSumToTitlePlaceholder(title, bonusInfoDTO.sum.toBigDecimal())
                    }

                    else -> title
                }
            }
        // Null rule flags map to false. An empty description or rules URL maps to null, so callers
        // only need a null check.
        val bonus = Reward.Bonus(
            id = bonusInfoDTO.objectId,
            isSport = winbackRulesInfo?.sportCouponFilterEnabled == true,
            isCasino = winbackRulesInfo?.casinoRoundFilterEnabled == true,
            status = status,
            value = bonusInfoDTO.sum.toBigDecimal(),
            title = title,
            imgUrl = showSettingsInfo?.urlBigIcon,
            fullDescription = winbackRulesInfo?.fullDescription?.takeIf { it.isNotEmpty() },
            fullRulesUrl = winbackRulesInfo?.rulesUrl?.takeIf { it.isNotEmpty() },
            expireTimeMillis = bonusInfoDTO.expireTime,
            offer = offer,
            byDepositEnabled = activationRulesInfo?.byDepositEnabled == true,
            statusTimeMillis = bonusInfoDTO.statusTime,
            bannerSetting = showSettingsInfo?.let {
                // Banner settings exist only when show settings were found. The small-icon text
                // gets the same status-based substitution as the big title.
                Reward.Bonus.BannerSettings(
                    title = showSettingsInfo.textSmallIcon.let { title ->
                        when (status) {
                            UNKNOWN, IN_ORDER_FOR_WINBACK, ACTIVE -> {
                                addBonusSumToTitlePlaceholder(title, bonusInfoDTO.sum.toBigDecimal())
                            }

                            else -> title
                        }
                    },
                    iconUrl = showSettingsInfo.urlSmallIcon,
                    backgroundColor = try {
                        // Any exception from parsing the background color is logged, and the color
                        // is left null. This way one bad color string does not stop the bonus, or
                        // the whole list, from mapping.
                        Color.parseColor(showSettingsInfo.bgColor)
                    } catch (e: Exception) {
                        Timber.e(e)
                        null
                    },
                )
            },
        )
        return bonus
    }

    // A null or empty title returns null. Otherwise every "%bonusSum%" is replaced with the
    // formatter's text for the value, so "Get %bonusSum%" becomes "Get " followed by the formatted
    // sum. A title without the placeholder comes back unchanged.
    private fun addBonusSumToTitlePlaceholder(
        title: String?,
        value: BigDecimal,
    ): String? {
        if (title.isNullOrEmpty()) {
            return null
        }
        val result = title.replace(
            oldValue = "%bonusSum%",
            newValue = currencyFormatter.format(value),
        )
        return result
    }
}
