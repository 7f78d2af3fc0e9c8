/*
 * A contract between a screen's view model and the bet slip logic. The state holders are
 * MutableLiveData, so the implementation posts into them and the screen observes them. The
 * commands carry the user's actions back. One-off outcomes use single-delivery events instead of
 * state, so they are not kept as a current value. By extending
 * ISystemPushSettingsDialogVMDelegate, every implementation also has to supply that dialog's
 * members.
 */
package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.MutableLiveData
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.commons.ui.vo.BetBottomSheetStateVO
import com.meldalor.betting.commons.ui.vo.BetCarouselStateVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.commons.ui.vo.CouponBetInfoStateVO
import com.meldalor.betting.commons.ui.vo.CouponModeBarStateVO
import com.meldalor.betting.commons.ui.vo.CouponStateVO
import com.meldalor.betting.commons.ui.vo.FastBetBarState
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.commons.ui.vo.PostBetSubscriptionStateVO
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.livedata.AccumulatingSingleLiveEvent
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import io.reactivex.Completable
import java.math.BigDecimal

/**
 * The bet slip as a screen's view model offers it: the sheet's, bars' and input's states, the
 * one-off bet results, and the user's actions on the slip; with the system push settings dialog the
 * post-bet subscriptions ask for.
 */
interface IBottomSheetBetVMDelegate : ISystemPushSettingsDialogVMDelegate {

    val clock: IClock

    /**
     * Delivers bet state actions as events. currentState, by contrast, holds the BetState the slip
     * is in as a lasting value.
     */
    val betStateAction: AccumulatingSingleLiveEvent<BetStateAction>
    /**
     * Uses the same BetState values that BetStateStreams.state maps its streams to.
     */
    val currentState: MutableLiveData<BetState>
    /**
     * Picks which of the three sheet layouts to render; the holders below fill in the parts of
     * that layout.
     */
    val bottomSheetState: MutableLiveData<BetBottomSheetStateVO>
    val couponModeBarState: MutableLiveData<CouponModeBarStateVO>
    val makeDepositState: MutableLiveData<MakeDepositStateVO>
    val singleBetInfoState: MutableLiveData<SingleBetInfoStateVO>
    val couponBetInfoState: MutableLiveData<CouponBetInfoStateVO>
    val carouselState: MutableLiveData<BetCarouselStateVO>
    val inputState: MutableLiveData<BetInputStateVO>
    val fastBetIndicatorState: MutableLiveData<FastBetBarState>
    val bonusRestrictionInfo: MutableLiveData<RestrictionWidgetInfo>
    val couponState: MutableLiveData<CouponStateVO>
    val postBetSubscriptionState: MutableLiveData<PostBetSubscriptionStateVO>
    /**
     * Paired with setCouponModeBarCanBeVisibleAccordingToContainer, through which the hosting
     * container reports whether the coupon bar may appear.
     */
    val couponModeBarCanBeVisibleAccordingToContainer: MutableLiveData<Boolean>

    val useBettingTermsV2: Boolean

    /**
     * One-shot events for the dialogs the sheet opens. inputState keeps the lasting input state
     * instead, so a shown dialog does not turn into lasting state.
     */
    val stakeOutOfLimitsEvent: SingleLiveEvent<BetInputStateVO.StakeOutOfLimits>
    val insufficientFundsEvent: SingleLiveEvent<BetInputStateVO.InsufficientFunds>
    val betErrorEvent: SingleLiveEvent<BetInputStateVO.BetError>

    /**
     * Each returns a Completable. The caller subscribes to it and owns the subscription, so
     * nothing in this interface starts or stops the tracking or the auto-updates.
     */
    fun createCouponTrackingStream(): Completable
    fun createCouponAutoupdatesStream(): Completable
    fun selectCarouselItem(carouselItem: CarouselItemPayload)
    fun flushSingleBetToCoupon()
    fun notifyOnBottomSheetPreExpanded()
    fun notifyOnBottomSheetHidden()
    /**
     * The two flags let the implementation tell a value typed by the user from one restored after
     * recreation or set by code. The value itself may be null.
     */
    fun notifyOnStakeChange(value: BigDecimal?, isRestoredFromSavedState: Boolean, isSetProgrammatically: Boolean)
    fun proceedToCoupon()
    fun acceptAllChanges()
    fun clearAllBlockedQuotes()
    fun clearAllRemovedQuotes()
    fun manuallyUpdateCoupon()
    fun requestRestrictionFreeCoupon()
    fun clearCoupon()
    fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean)
    fun acceptChanges(id: CompositeQuoteID)
    fun selectCouponItem(id: CompositeQuoteID)
    fun selectSystemType(systemType: Int)
    fun selectBetType(betType: BetType)
    fun removeCouponItem(id: CompositeQuoteID)
    fun placeBet()
    /**
     * Takes the stake as an argument, whereas placeBet takes none.
     */
    fun placeFastBet(value: BigDecimal?)
    fun setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisible: Boolean)
    /**
     * Reports that the user has seen a bet outcome; isSuccess says which outcome it was.
     */
    fun acknowledgeBetResult(isSuccess: Boolean)
    fun subscribeToEvent(subscriptionType: EventSubscriptionType, shouldSubscribe: Boolean)
    fun subscribeToCoupon(shouldSubscribe: Boolean)
    fun overrideApplyChangesType(setting: ApplyQuotesChangesType?)
    fun useFreeBet(freeBetId: String?)
    fun closeComboAlert()

    /**
     * The user swiped the coupon bar away. The bet use case keeps no state for the bar (the coupon
     * stays as it is, and the bar comes back with the next coupon change), so by default nothing
     * follows.
     */
    fun notifyOnCouponBarDismissed() = Unit
}
