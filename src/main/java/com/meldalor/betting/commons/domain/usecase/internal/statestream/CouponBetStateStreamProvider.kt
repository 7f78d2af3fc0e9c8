/*
 * Builds the reactive state streams for the coupon bet screen and bundles them into a
 * BetStateStreams.Coupon. It feeds streams from the coupon state use case, plus the injected bet
 * settings, profile, tax, app info and feature inputs, into widget-level state providers. Every
 * provider is created as a property when the class is constructed, so create() only reads streams
 * that already exist. The bet-info provider consumes the coupon state provider's output, so their
 * declaration order matters. Repeated create() calls return new Coupon objects that wrap the same
 * stream instances.
 */
package com.meldalor.betting.commons.domain.usecase.internal.statestream

import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.usecase.ICouponStateUC
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IPostBetSubscriptionStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IBetInputStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICarouselStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponBetInfoStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICouponStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess.PostBetSubscriptionStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.BetInputStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CarouselStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CouponBetInfoStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CouponStateProvider
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider

private const val SHOW_ALWAYS_CALCULATE_QUOTE_TOGGLE = false

internal class CouponBetStateStreamProvider(
    private val couponStateUC: ICouponStateUC,
    betSettingsProvider: IBetSettingsProvider,
    profileWatcher: IProfileController.Watcher,
    taxInfoProvider: ITaxInfoProvider,
    private val appMetaInfo: IAppMetaInfo,
    appFeatures: IAppFeatures,
) {

    /**
     * Combines the item bundles, the bet type (reduced to its type field by map) and the bet place
     * status. The resulting rxCouponState is both exposed by create() and used as input to the
     * bet-info provider below.
     */
    private val couponStateProvider: ICouponStateProvider = CouponStateProvider(
        rxCouponItemBundles = couponStateUC.couponItemsProvider.rxCouponItemBundles,
        rxBetType = couponStateUC.rxBetType.map { it.type },
        rxBetPlaceStatus = couponStateUC.betProcessProvider.rxBetPlaceStatus
    )

    /**
     * Reads couponStateProvider.rxCouponState, so this property must stay below
     * couponStateProvider. Kotlin initializes properties in declaration order, and moving this one
     * up would pass a not-yet-initialized (null) value. The coupon state is combined with the bet
     * type and the express aggregate quote.
     */
    private val couponBetInfoStateProvider: ICouponBetInfoStateProvider = CouponBetInfoStateProvider(
        rxCouponState = couponStateProvider.rxCouponState,
        rxBetType = couponStateUC.rxBetType.map { it.type },
        rxExpressQuote = couponStateUC.couponExpressQuoteProvider.rxExpressAggregateQuote,
    )

    /**
     * In coupon mode the carousel hides the add-to-cart item and shows the share-coupon item. Bet
     * settings come from the injected betSettingsProvider rather than from the use case's own
     * provider. Free bets for the system bet type follow the allowBonusBetsForSystemBetType
     * feature flag.
     */
    private val carouselStateProvider: ICarouselStateProvider = CarouselStateProvider(
        rxLastAcceptedCouponItems = couponStateUC.couponItemsProvider.rxUserAcceptedCouponItems,
        rxCouponUri = couponStateUC.couponUriProvider.rxCouponUri,
        rxBetType = couponStateUC.rxBetType,
        rxStakeData = couponStateUC.stakeDataProvider.rxStakeData,
        rxLimits = couponStateUC.stakeLimitsProvider.rxStakeLimits,
        rxBonusBets = couponStateUC.couponUpdater.rxBonusBets,
        rxBetSettings = betSettingsProvider.rxBetSettings,
        rxBettingDisallowedState = couponStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        profileWatcher = profileWatcher,
        shouldShowAddToCartItem = false,
        shouldShowShareCouponItem = true,
        allowFreeBetsForSystemBetType = appFeatures.allowBonusBetsForSystemBetType,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures,
    )

    /**
     * Uses the selected coupon item bundles rather than all bundles. Bet settings here come from
     * couponStateUC.betSettingsProvider, unlike the carousel, and isBoundToFastBet is passed as
     * false.
     */
    private val betInputStateProvider: IBetInputStateProvider = BetInputStateProvider(
        rxStakeData = couponStateUC.stakeDataProvider.rxStakeData,
        rxLimits = couponStateUC.stakeLimitsProvider.rxStakeLimits,
        rxCouponItemBundles = couponStateUC.rxSelectedCouponItemBundles,
        rxCoupon = couponStateUC.couponProvider.rxCoupon,
        rxBettingDisallowedState = couponStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        rxBetPlaceStatus = couponStateUC.betProcessProvider.rxBetPlaceStatus,
        rxCouponUpdateError = couponStateUC.rxCouponUpdateError,
        rxBetSettings = couponStateUC.betSettingsProvider.rxBetSettings,
        rxBetType = couponStateUC.rxBetType,
        profileWatcher = profileWatcher,
        isBoundToFastBet = false,
        taxInfoProvider = taxInfoProvider,
        rxTaxes = couponStateUC.couponUpdater.rxTaxes,
    )

    /**
     * Post-bet subscription state is derived from the use case's bet process provider and
     * subscription provider.
     */
    private val postBetSubscriptionStateProvider: IPostBetSubscriptionStateProvider = PostBetSubscriptionStateProvider(
        betProcessProvider = couponStateUC.betProcessProvider,
        subscriptionProvider = couponStateUC.subscriptionProvider,
    )

    /**
     * Mixes provider outputs with streams taken straight from the use case. rxBetProcessStatus is
     * the same stream that feeds the coupon state and input providers, so all three react to the
     * same place-status emissions.
     */
    fun create() = BetStateStreams.Coupon(
        rxCouponState = couponStateProvider.rxCouponState,
        rxBetSettingsState = couponStateUC.betSettingsProvider.rxBetSettingsState,
        rxCouponRestrictions = couponStateUC.rxCouponRestriction,
        rxGoldBetRestriction = couponStateUC.goldBetRestrictionProvider.rxGoldBetRestriction,
        rxCouponBetInfoState = couponBetInfoStateProvider.rxCouponBetInfoState,
        rxPostBetSubscriptionState = postBetSubscriptionStateProvider.rxPostBetSubscriptionState,
        rxCarouselIsVisible = carouselStateProvider.rxCarouselIsVisible,
        rxCarouselState = carouselStateProvider.rxCarouselState,
        rxBetInputState = betInputStateProvider.rxInputState,
        rxBetProcessStatus = couponStateUC.betProcessProvider.rxBetPlaceStatus,
        rxMakeDepositState = couponStateUC.makeDepositStateProvider.rxMakeDepositState,
        rxComboBetAlertIsVisible = couponStateUC.comboBetAlertStateProvider.rxComboBetAlertIsVisible,
    )
}
