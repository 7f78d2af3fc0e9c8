/*
 * Wires the fast-bet use case's streams into the widget state providers and exposes their outputs
 * as two BetStateStreams bundles. The constructor builds the single-bet info, carousel, bet input
 * and post-bet subscription providers once, and several of them read the same source observables,
 * such as stake data, stake limits and bet place status. createFastBetStreams gathers those
 * providers' outputs together with streams taken straight from the use case.
 * createReadyForFastBetStreams exposes only the indicator stream, which combines the fast-bet
 * stake with the profile currency.
 */
package com.meldalor.betting.commons.domain.usecase.internal.statestream

import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.FastBetIndicatorState
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.betprocess.IPostBetSubscriptionStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IBetInputStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ICarouselStateProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.ISingleBetInfoStateProvider
import com.meldalor.betting.api.domain.usecase.internal.usecase.regular.IFastBetStateUC
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.betprocess.PostBetSubscriptionStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.BetInputStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.CarouselStateProvider
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate.SingleBetInfoStateProvider
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider

import io.reactivex.Observable

import java.math.BigDecimal

/**
 * betSettingsProvider, profileWatcher, taxInfoProvider and appFeatures are plain constructor
 * parameters, used only by the property initializers below, while fastBetStateUC and appMetaInfo
 * are kept as fields.
 */
class FastBetStateStreamProvider(
    private val fastBetStateUC: IFastBetStateUC,
    betSettingsProvider: IBetSettingsProvider,
    profileWatcher: IProfileController.Watcher,
    taxInfoProvider: ITaxInfoProvider,
    private val appMetaInfo: IAppMetaInfo,
    appFeatures: IAppFeatures
) {

    /**
     * Reads both coupon item bundles and bet place status, so its state follows the coupon
     * contents and the progress of bet placement.
     */
    private val singleBetInfoStateProvider: ISingleBetInfoStateProvider =
        SingleBetInfoStateProvider(
            rxCouponItemBundles = fastBetStateUC.couponItemsProvider.rxCouponItemBundles,
            rxBetPlaceStatus = fastBetStateUC.betProcessProvider.rxBetPlaceStatus
        )

    /**
     * The add-to-cart and share-coupon items are switched off for this carousel, while bonus bets
     * for the system bet type follow the app feature flag.
     */
    private val carouselStateProvider: ICarouselStateProvider = CarouselStateProvider(
        rxLastAcceptedCouponItems = fastBetStateUC.couponItemsProvider.rxUserAcceptedCouponItems,
        rxCouponUri = fastBetStateUC.couponUriProvider.rxCouponUri,
        rxBetType = fastBetStateUC.rxBetType,
        rxStakeData = fastBetStateUC.stakeDataProvider.rxStakeData,
        rxLimits = fastBetStateUC.stakeLimitsProvider.rxStakeLimits,
        rxBonusBets = fastBetStateUC.couponUpdater.rxBonusBets,
        rxBetSettings = betSettingsProvider.rxBetSettings,
        rxBettingDisallowedState = fastBetStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        profileWatcher = profileWatcher,
        shouldShowAddToCartItem = false,
        shouldShowShareCouponItem = false,
        allowFreeBetsForSystemBetType = appFeatures.allowBonusBetsForSystemBetType,
        appMetaInfo = appMetaInfo,
        appFeatures = appFeatures
    )

    /**
     * isBoundToFastBet is true here, which tells the shared BetInputStateProvider that its input
     * belongs to the fast-bet flow.
     */
    private val betInputStateProvider: IBetInputStateProvider = BetInputStateProvider(
        rxStakeData = fastBetStateUC.stakeDataProvider.rxStakeData,
        rxLimits = fastBetStateUC.stakeLimitsProvider.rxStakeLimits,
        rxCouponItemBundles = fastBetStateUC.couponItemsProvider.rxCouponItemBundles,
        rxCoupon = fastBetStateUC.couponProvider.rxCoupon,
        rxBettingDisallowedState = fastBetStateUC.bettingDisallowedStateProvider.rxBettingDisallowedState,
        rxBetPlaceStatus = fastBetStateUC.betProcessProvider.rxBetPlaceStatus,
        rxCouponUpdateError = fastBetStateUC.rxCouponUpdateError,
        rxBetSettings = fastBetStateUC.betSettingsProvider.rxBetSettings,
        rxBetType = fastBetStateUC.rxBetType.map { it },
        profileWatcher = profileWatcher,
        isBoundToFastBet = true,
        taxInfoProvider = taxInfoProvider,
        rxTaxes = fastBetStateUC.couponUpdater.rxTaxes
    )

    /**
     * Built from the use case's bet process and subscription providers, so post-bet subscription
     * state follows the fast bet's placement outcome.
     */
    private val postBetSubscriptionStateProvider: IPostBetSubscriptionStateProvider =
        PostBetSubscriptionStateProvider(
            betProcessProvider = fastBetStateUC.betProcessProvider,
            subscriptionProvider = fastBetStateUC.subscriptionProvider
        )

    /**
     * Every call builds a new FastBet bundle, but its provider-backed streams come from the
     * provider instances created once at construction.
     */
    fun createFastBetStreams() = BetStateStreams.FastBet(
        rxSingleBetInfoState = singleBetInfoStateProvider.rxSingleBetInfoState,
        rxBetSettingsState = fastBetStateUC.betSettingsProvider.rxBetSettingsState,
        rxCouponRestriction = fastBetStateUC.rxCouponRestriction,
        rxGoldBetRestriction = fastBetStateUC.goldBetRestrictionProvider.rxGoldBetRestriction,
        rxPostBetSubscriptionState = postBetSubscriptionStateProvider.rxPostBetSubscriptionState,
        rxCarouselState = carouselStateProvider.rxCarouselState,
        rxInputState = betInputStateProvider.rxInputState,
        rxBetPlaceStatus = fastBetStateUC.betProcessProvider.rxBetPlaceStatus,
        rxMakeDepositState = fastBetStateUC.makeDepositStateProvider.rxMakeDepositState

    )

    /**
     * Initialized at construction along with the other properties, so it already exists before
     * either create method can be called. combineLatest emits nothing until both the settings
     * stream and the currency stream have emitted once, then emits again whenever either one
     * changes. For example, Enabled fast-bet settings with a stake of 100 pass 100 and the current
     * currency to IndicatorCombineFunction, while any other fastBetSettings value passes
     * BigDecimal.ZERO.
     */
    private val rxFastBetIndicatorState: Observable<FastBetIndicatorState> = Observable
        .combineLatest(
            betSettingsProvider
                .rxBetChangeSettings
                // Stake of the enabled fast bet, zero when fast bet is off
                .map { (it.fastBetSettings as? BetChangeSettings.FastBetSettings.Enabled)?.stake ?: BigDecimal.ZERO },
            profileWatcher.rxCurrency,
            IndicatorCombineFunction()
        )

    /**
     * Each call wraps the same indicator observable created at construction.
     */
    fun createReadyForFastBetStreams() = BetStateStreams.ReadyForFastBet(
        rxFastBetIndicatorState = rxFastBetIndicatorState
    )

}
