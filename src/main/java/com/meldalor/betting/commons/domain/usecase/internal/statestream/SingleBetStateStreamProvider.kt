/*
 * Builds the reactive state streams for the single-bet screen and bundles them into a
 * BetStateStreams.Single, using the same wiring pattern as the coupon variant. Streams from the
 * single-bet state use case, plus the injected settings, profile, tax, app info and feature
 * inputs, feed widget-level providers that are all created as properties at construction. No
 * provider here consumes another provider's output, so declaration order does not affect
 * correctness. Unlike the coupon variant, the carousel offers add-to-cart, and the input provider
 * reads all item bundles and receives a cast bet type.
 */
package com.meldalor.betting.commons.domain.usecase.internal.statestream

import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IPostBetSubscriptionStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IBetInputStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICarouselStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ISingleBetInfoStateProvider
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.ISingleBetStateUC
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess.PostBetSubscriptionStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.BetInputStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CarouselStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.SingleBetInfoStateProvider
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider

private const val SHOW_ALWAYS_CALCULATE_QUOTE_TOGGLE = false

internal class SingleBetStateStreamProvider(
    private val singleBetStateUC: ISingleBetStateUC,
    betSettingsProvider: IBetSettingsProvider,
    profileWatcher: IProfileController.Watcher,
    taxInfoProvider: ITaxInfoProvider,
    private val appMetaInfo: IAppMetaInfo,
    appFeatures: IAppFeatures,
) {

    /**
     * Single-bet info is derived directly from the raw item bundles and the bet place status, not
     * from an intermediate coupon state stream.
     */
    private val singleBetInfoStateProvider: ISingleBetInfoStateProvider = SingleBetInfoStateProvider(
        rxCouponItemBundles = singleBetStateUC.couponItemsProvider.rxCouponItemBundles,
        rxBetPlaceStatus = singleBetStateUC.betProcessProvider.rxBetPlaceStatus,
    )

    /**
     * Matches the coupon carousel wiring except that shouldShowAddToCartItem is true. Bet settings
     * are taken from the injected betSettingsProvider.
     */
    private val carouselStateProvider: ICarouselStateProvider = CarouselStateProvider(
        rxLastAcceptedCouponItems = singleBetStateUC.couponItemsProvider.rxUserAcceptedCouponItems,
        rxCouponUri = singleBetStateUC.couponUriProvider.rxCouponUri,
        rxBetType = singleBetStateUC.rxBetType,
        rxStakeData = singleBetStateUC.stakeDataProvider.rxStakeData,
        rxLimits = singleBetStateUC.stakeLimitsProvider.rxStakeLimits,
        rxBonusBets = singleBetStateUC.couponUpdater.rxBonusBets,
        rxBetSettings = betSettingsProvider.rxBetSettings,
        rxBettingDisallowedState = singleBetStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        profileWatcher = profileWatcher,
        shouldShowAddToCartItem = true,
        shouldShowShareCouponItem = true,
        allowFreeBetsForSystemBetType = appFeatures.allowBonusBetsForSystemBetType,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures,
    )

    /**
     * Each emitted bet type is cast with as AugmentedBetType, so any emission of another type
     * throws ClassCastException inside the stream. Item bundles are all of
     * couponItemsProvider.rxCouponItemBundles rather than a selected subset.
     */
    private val betInputStateProvider: IBetInputStateProvider = BetInputStateProvider(
        rxStakeData = singleBetStateUC.stakeDataProvider.rxStakeData,
        rxLimits = singleBetStateUC.stakeLimitsProvider.rxStakeLimits,
        rxCouponItemBundles = singleBetStateUC.couponItemsProvider.rxCouponItemBundles,
        rxCoupon = singleBetStateUC.couponProvider.rxCoupon,
        rxBettingDisallowedState = singleBetStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        rxBetPlaceStatus = singleBetStateUC.betProcessProvider.rxBetPlaceStatus,
        rxCouponUpdateError = singleBetStateUC.rxCouponUpdateError,
        rxBetSettings = singleBetStateUC.betSettingsProvider.rxBetSettings,
        rxBetType = singleBetStateUC.rxBetType.map { it as AugmentedBetType },
        profileWatcher = profileWatcher,
        taxInfoProvider = taxInfoProvider,
        rxTaxes = singleBetStateUC.couponUpdater.rxTaxes,
        isBoundToFastBet = false,
    )

    /**
     * Post-bet subscription state is derived from the single-bet use case's bet process provider
     * and subscription provider.
     */
    private val postBetSubscriptionStateProvider: IPostBetSubscriptionStateProvider = PostBetSubscriptionStateProvider(
        betProcessProvider = singleBetStateUC.betProcessProvider,
        subscriptionProvider = singleBetStateUC.subscriptionProvider,
    )

    /**
     * Exposes single-bet info in place of coupon state and bet-info streams, and has no
     * carousel-visibility stream. rxBetProcessStatus is the same place-status stream that feeds
     * the bet-info and input providers.
     */
    fun create() = BetStateStreams.Single(
        rxSingleBetInfoState = singleBetInfoStateProvider.rxSingleBetInfoState,
        rxBetSettingsState = singleBetStateUC.betSettingsProvider.rxBetSettingsState,
        rxCouponRestriction = singleBetStateUC.rxCouponRestriction,
        rxGoldBetRestriction = singleBetStateUC.goldBetRestrictionProvider.rxGoldBetRestriction,
        rxPostBetSubscriptionState = postBetSubscriptionStateProvider.rxPostBetSubscriptionState,
        rxCarouselState = carouselStateProvider.rxCarouselState,
        rxBetInputState = betInputStateProvider.rxInputState,
        rxBetProcessStatus = singleBetStateUC.betProcessProvider.rxBetPlaceStatus,
        rxMakeDepositState = singleBetStateUC.makeDepositStateProvider.rxMakeDepositState,
        rxComboBetAlertIsVisible = singleBetStateUC.comboBetAlertStateProvider.rxComboBetAlertIsVisible,
    )
}
