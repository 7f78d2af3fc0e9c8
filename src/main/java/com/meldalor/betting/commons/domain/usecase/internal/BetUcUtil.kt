package com.meldalor.betting.commons.domain.usecase.internal

import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.internal.data.Quote
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.api.ui.Change
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.coupon.api.domain.data.diff.CouponItemDiff

/**
 * The bet slip's builders: the coupon sent to the server from the flow's items, bet type, stake
 * and change settings; the items with their pending changes; the total quote.
 */
internal object BetUcUtil {

    /**
     * A single bet holds only its chosen item; an express all items; a system all items with the
     * size of its combinations. The stake is the flow's stake (a bonus bet's own stake, with its id
     * and kind); the quote-change policy comes from the settings.
     */
    fun createCoupon(
        couponItems: List<CouponItem>,
        betType: BetType,
        stakeData: StakeData? = null,
        betChangeSettings: BetChangeSettings? = null
    ): Coupon {
        val items = when (betType) {
            is BetType.Single -> couponItems.filter { it.compositeQuoteID == betType.couponItemId }
            else -> couponItems
        }
        val bonusBet = (stakeData?.source as? BetInputSource.Bonus)?.payload
        return Coupon(
            items = items.map { item ->
                Coupon.CouponItem(
                    eventId = item.eventID,
                    factor = item.quoteID,
                    defaultValue = item.quoteValue,
                    paramValue = item.paramValue
                )
            },
            betType = when (betType) {
                is BetType.Single -> CouponType.SINGLE
                BetType.Express -> CouponType.EXPRESS
                is BetType.System -> CouponType.SYSTEM
            },
            system = (betType as? BetType.System)?.betsInSystem ?: 0,
            stake = stakeData?.stake?.toDouble(),
            bonusBetId = bonusBet?.id,
            bonusBetKind = bonusBet?.type?.name,
            applyChanges = betChangeSettings?.applyChangesType?.name?.lowercase()
        )
    }

    /**
     * Each item as last seen, with what changed since the user accepted it. A change of quote or
     * parameter the settings accept by themselves (any, or a rising quote) counts as accepted;
     * another waits for the user, and until then the item keeps the quote the user accepted.
     */
    fun createCouponItemBundles(
        items: List<AcceptedCouponItem>,
        betChangeSettings: BetChangeSettings
    ): List<CouponItemBundle> = items.map { (userAccepted, lastAccepted) ->
        val quoteChanged = userAccepted.quoteValue != lastAccepted.quoteValue
        val paramChanged = userAccepted.paramValue != lastAccepted.paramValue ||
            userAccepted.paramString != lastAccepted.paramString
        val acceptedBySettings = when {
            !quoteChanged && !paramChanged -> true
            paramChanged && !betChangeSettings.isApplyHandTotalChanges -> false
            !quoteChanged -> true
            else -> when (betChangeSettings.applyChangesType) {
                ApplyQuotesChangesType.ALL -> true
                ApplyQuotesChangesType.UP -> lastAccepted.quoteValue > userAccepted.quoteValue
                ApplyQuotesChangesType.NONE -> false
            }
        }
        val changed = quoteChanged || paramChanged
        if (acceptedBySettings) {
            CouponItemBundle(
                couponItem = lastAccepted,
                couponItemWhenDiffAccepted = lastAccepted,
                diff = CouponItemDiff.EMPTY,
                acceptedCouponItemDiff = if (changed) CouponItemDiff(shouldBeAcceptedManually = false) else CouponItemDiff.EMPTY
            )
        } else {
            CouponItemBundle(
                couponItem = lastAccepted,
                couponItemWhenDiffAccepted = lastAccepted.copy(
                    quoteValue = userAccepted.quoteValue,
                    paramValue = userAccepted.paramValue,
                    paramString = userAccepted.paramString
                ),
                diff = CouponItemDiff(
                    shouldBeAcceptedManually = true,
                    quoteChange = lastAccepted.quoteValue.takeIf { quoteChanged },
                    paramChange = lastAccepted.paramString.takeIf { paramChanged }
                ),
                acceptedCouponItemDiff = CouponItemDiff.EMPTY
            )
        }
    }

    /**
     * The coupon's total quote: from the product of the quotes the user has, to the product of the
     * current ones when they differ (with the way it moved); null for no items.
     */
    fun calculateAggregateQuote(couponItemBundles: List<CouponItemBundle>): Quote? {
        if (couponItemBundles.isEmpty()) return null
        val from = couponItemBundles.fold(1.0) { acc, bundle -> acc * bundle.couponItemWhenDiffAccepted.quoteValue }
        val current = couponItemBundles.fold(1.0) { acc, bundle -> acc * bundle.couponItem.quoteValue }
        return if (current == from) Quote(from, null, null) else Quote(from, current, Change.create(from, current))
    }
}
