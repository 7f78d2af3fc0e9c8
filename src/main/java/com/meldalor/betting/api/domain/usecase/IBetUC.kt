package com.meldalor.betting.api.domain.usecase

import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal

/**
 * The bet slip as the betting screens use it: choosing outcomes (a single bet, the cart, a fast
 * bet), the streams each slip state draws, the stake, the bet type, placing the bet and following
 * its status, accepting quote changes, the cart's link import and the post-bet subscriptions.
 */
interface IBetUC {
    val rxStateStreams: Observable<BetStateStreams>

    /** Each outcome's state on the screens: in the single bet, in the cart, for a fast bet. */
    val rxItemStates: Observable<Map<CompositeQuoteID, QuoteState>>

    val rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>

    val couponItemsCount: Observable<Int>

    fun setOnActionsRequestedListener(listener: (List<BetStateAction>) -> Unit)

    fun createCouponTrackingStream(): Completable

    fun createCouponAutoupdatesStream(): Completable

    fun createStateEventsStream(): Completable

    fun selectCouponItem(couponItem: CouponItem): Completable

    fun selectCarouselItem(carouselItem: CarouselItemPayload): Completable

    fun flushSingleBetToCoupon(): Completable

    fun removeCouponItemFromCart(id: CompositeQuoteID): Completable

    fun proceedToCoupon(): Completable

    fun notifyOnBottomSheetPreExpanded(): Completable

    fun notifyOnBottomSheetHidden(): Completable

    fun notifyOnManualStakeChange(value: BigDecimal?, isRestoredFromSavedState: Boolean)

    fun acceptAllChanges(): Completable

    fun clearAllBlockedQuotes(): Completable

    fun clearAllRemovedQuotes(): Completable

    fun requestCouponUpdate(requestRestrictionFreeCoupon: Boolean): Completable

    fun clearCoupon(): Completable

    fun clearFreBetForUse(): Completable

    fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean): Completable

    fun acceptSingleChange(id: CompositeQuoteID): Completable

    fun selectBetType(betType: BetType): Completable

    fun placeBet(): Completable

    fun placeFastBet(value: BigDecimal?): Completable

    fun subscribeToEvent(
        subscriptionType: EventSubscriptionType,
        shouldSubscribe: Boolean,
        isSubscriptionBlocked: Boolean
    ): Completable

    fun subscribeToCoupon(shouldSubscribe: Boolean, isSubscriptionBlocked: Boolean): Completable

    fun acknowledgeBetResult(isSuccess: Boolean): Completable

    fun useBonusFreeBet(freeBetId: String?)

    fun getBonusFreeBetIdForUse(): String?

    fun <E, Q> createCouponItemUpdater(
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): ICouponItemUpdater<E, Q>

    fun overrideApplyChangesType(overriddenSetting: ApplyQuotesChangesType?): Completable

    fun closeComboAlert(): Completable
}
