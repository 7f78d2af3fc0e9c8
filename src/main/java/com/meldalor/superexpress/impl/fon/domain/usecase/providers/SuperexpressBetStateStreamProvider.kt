/*
 * Builds the bet-screen stream bundle from the streams of one bet-state use case and the profile
 * watcher. Four state providers are created once per instance. The betting-disallowed provider's
 * output feeds both the carousel and the input providers, so all three share one derived stream.
 * create() then packs bet info, an outcomes-selected flag, carousel items and input state into one
 * Bet value.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.usecase.ISuperexpressBetStateUC

internal class SuperexpressBetStateStreamProvider(
    superexpressBetStateUC: ISuperexpressBetStateUC,
    profileWatcher: IProfileController.Watcher
) {

    private val superexpressBetInfoStateProvider: ISuperexpressBetInfoStateProvider =
        SuperexpressBetInfoStateProvider(
            rxSuccessfulVariantsCount = superexpressBetStateUC.eventsProvider.rxVariantsCount,
            rxSelectedQuotesCount = superexpressBetStateUC.eventsProvider.rxSelectedQuotesCount
        )

    /**
     * This must stay declared above the carousel and input providers. Property initializers run
     * top to bottom, and both of those providers read rxBettingDisallowedState from this field
     * while they are being constructed.
     */
    private val bettingDisallowedStateProvider: ISuperexpressBettingDisallowedStateProvider =
        SuperexpressBettingDisallowedStateProvider(
            rxStakeData = superexpressBetStateUC.stakeDataProvider.rxStakeData,
            rxLimits = superexpressBetStateUC.stakeLimitsProvider.rxStakeLimits,
            rxBetPlaceStatus = superexpressBetStateUC.betProcessProvider.rxBetPlaceStatus,
            profileWatcher = profileWatcher
        )

    private val carouselStateProvider: ISuperexpressCarouselStateProvider =
        SuperexpressCarouselStateProvider(
            rxHasBookmakersPercentage = superexpressBetStateUC.eventsProvider.rxHasBookmakersPercentage,
            rxHasPoolPercentage = superexpressBetStateUC.eventsProvider.rxHasPoolPercentage,
            rxSelection = superexpressBetStateUC.eventsProvider.rxSelection,
            rxBettingDisallowedState = bettingDisallowedStateProvider.rxBettingDisallowedState,
            profileWatcher = profileWatcher
        )

    private val betInputStateProvider: ISuperexpressBetInputStateProvider =
        SuperexpressBetInputStateProvider(
            rxStakeData = superexpressBetStateUC.stakeDataProvider.rxStakeData,
            rxLimits = superexpressBetStateUC.stakeLimitsProvider.rxStakeLimits,
            rxBettingDisallowedState = bettingDisallowedStateProvider.rxBettingDisallowedState,
            rxBetPlaceStatus = superexpressBetStateUC.betProcessProvider.rxBetPlaceStatus,
            profileWatcher = profileWatcher
        )

    /**
     * Each call returns a new Bet, but its streams come from the same provider fields. The only
     * exception is the outcomes-selected flag, which is mapped into a fresh stream on every call.
     */
    fun create(): SuperexpressBetStateStreams.Bet {
        // rxAreOutcomesSelected is true only when at least one variant is counted. For example,
        // variantsCount 0 gives false and 3 gives true.
        return SuperexpressBetStateStreams.Bet(
            rxSuperexpressBetInfoState = superexpressBetInfoStateProvider.rxSuperexpressBetInfo,
            rxAreOutcomesSelected = superexpressBetInfoStateProvider
                .rxSuperexpressBetInfo
                .map { it.variantsCount > 0 },
            rxCarouselItems = carouselStateProvider.rxCarouselItems,
            rxInputState = betInputStateProvider.rxInputState
        )
    }
}
