/*
 * Builds the bet input widget's state from stake data, limits, coupon, bet placement status,
 * betting-disallowed state, coupon update error, bet settings, bet type, the profile's fraction
 * size and currency, and taxes. The inputs are combined into one tuple stream whose first value
 * passes at once and whose later values are sampled, and each tuple goes through
 * createBetInputState. That method picks the state by priority: an active placement status first,
 * then a betting-disallowed state, then a coupon update error with incomplete incoming items, and
 * otherwise a plain editable Input. Stake violations are turned into input errors by
 * mapStakeViolationToInputError.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.widgetstate

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.data.BetInputError
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.widgetstate.IBetInputStateProvider
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetPotentialWinUtil
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponUpdateError
import com.meldalor.coupon.api.domain.data.TaxesItem
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

/**
 * isBoundToFastBet only affects the success state, where it becomes BetSuccess.isFastBet.
 * taxInfoProvider is called again for every Input state that carries tax info.
 */
class BetInputStateProvider(
    rxStakeData: Observable<StakeData>,
    rxLimits: Observable<Optional<StakeLimits>>,
    rxCouponItemBundles: Observable<List<CouponItemBundle>>,
    rxCoupon: Observable<Coupon>,
    rxBettingDisallowedState: Observable<Optional<BettingDisallowedState>>,
    rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>,
    rxCouponUpdateError: Observable<Optional<CouponUpdateError>>,
    rxBetSettings: Observable<Optional<BetSettings>>,
    rxBetType: Observable<AugmentedBetType>,
    profileWatcher: IProfileController.Watcher,
    private val isBoundToFastBet: Boolean,
    private val taxInfoProvider: ITaxInfoProvider,
    rxTaxes: Observable<Optional<TaxesItem>>,
) : IBetInputStateProvider {

    /**
     * merge subscribes to the combined stream twice, once for take(1) and once for skip(1). Unless
     * the sources are shared, each source therefore sees two subscribers. After the first value,
     * throttleLast emits only the newest tuple at the end of each 100 ms window. For example,
     * changes at 10, 40 and 80 ms within one window give a single emission, carrying the 80 ms
     * values. In the map step, the Optional inputs are unwrapped to nullable values and the
     * augmented bet type is reduced to its plain type.
     */
    override val rxInputState: Observable<BetInputState> =
        Observables.combineLatest(
            rxStakeData,
            rxLimits,
            rxCouponItemBundles,
            rxCoupon,
            rxBetPlaceStatus,
            rxBettingDisallowedState,
            rxCouponUpdateError,
            rxBetSettings,
            rxBetType,
            profileWatcher.rxFracSize,
            profileWatcher.rxCurrency,
            rxTaxes,
        )
            // first emission passes immediately, later ones are throttled
            .let { combined ->
                Observable.merge(
                    combined.take(1L),
                    combined.skip(1L).throttleLast(100L, TimeUnit.MILLISECONDS),
                )
            }
            .map { (
                       stakeData,
                       limits,
                       couponItemBundles,
                       coupon,
                       betPlaceStatus,
                       bettingDisallowedState,
                       couponUpdateError,
                       betSettings,
                       betType,
                       fracSize,
                       currency,
                       taxes,
                   ) ->
                createBetInputState(
                    stakeData = stakeData,
                    limits = limits.toNullable(),
                    betPlaceStatus = betPlaceStatus.toNullable(),
                    bettingDisallowedState = bettingDisallowedState.toNullable(),
                    betSettings = betSettings.toNullable(),
                    couponItemBundles = couponItemBundles,
                    coupon = coupon,
                    couponUpdateError = couponUpdateError.toNullable(),
                    betType = betType.type,
                    fracSize = fracSize,
                    currency = currency,
                    taxes = taxes.toNullable(),
                )
            }

    /**
     * Each early return here ends the priority chain, so moving a block changes which state wins.
     * For example, a stake violation is only reported while no non-CouponChange placement status
     * is present.
     */
    @Suppress("DUPLICATE_LABEL_IN_WHEN")
    private fun createBetInputState(
        stakeData: StakeData,
        limits: StakeLimits?,
        betPlaceStatus: BetPlaceStatus?,
        bettingDisallowedState: BettingDisallowedState?,
        betSettings: BetSettings?,
        couponItemBundles: List<CouponItemBundle>,
        coupon: Coupon,
        couponUpdateError: CouponUpdateError?,
        betType: BetType,
        fracSize: Int,
        currency: ICurrency,
        taxes: TaxesItem?,
    ): BetInputState {
        // bet placement status takes priority over the input state
        if (betPlaceStatus != null) {
            // In-progress states carry a delay where one is known: DelayBegin gives the full delay
            // and DelayInProgress the remaining time. Begin, RegIdReceived, DelayEnd and
            // ErrorDelay show progress without a delay. CouponChange is the only status that falls
            // through. This lets the disallowed-state step below mark the result as a bet attempt.
            when (betPlaceStatus) {
                is BetPlaceStatus.Begin,
                is BetPlaceStatus.RegIdReceived,
                is BetPlaceStatus.DelayEnd,
                is BetPlaceStatus.ErrorDelay,
                -> return BetInputState.BetProcess.BetInProgress(betDelayMillis = null)
                is BetPlaceStatus.DelayBegin -> return BetInputState.BetProcess.BetInProgress(betDelayMillis = betPlaceStatus.delay)
                is BetPlaceStatus.DelayInProgress -> return BetInputState.BetProcess.BetInProgress(betDelayMillis = betPlaceStatus.delayRemaining)
                is BetPlaceStatus.Success -> return BetInputState.BetProcess.BetSuccess(
                    isFastBet = isBoundToFastBet
                )
                is BetPlaceStatus.Error -> return BetInputState.BetProcess.BetError(betPlaceStatus.errorData, betPlaceStatus.couponErrorData)
                is BetPlaceStatus.Failure -> return BetInputState.BetProcess.BetError(betPlaceStatus.errorData, null)
                is BetPlaceStatus.StakeOutOfLimits -> return BetInputState.BetProcess.StakeOutOfLimits(
                    stake = betPlaceStatus.originalCoupon.stake,
                    minStake = betPlaceStatus.coupon.amountMin,
                    maxStake = betPlaceStatus.coupon.amountMax,
                    errorMessage = betPlaceStatus.errorMessage
                )
                is BetPlaceStatus.TimeoutViolation -> return BetInputState.BetProcess.TimeoutViolation
                is BetPlaceStatus.InsufficientFunds -> return BetInputState.BetProcess.InsufficientFunds(betPlaceStatus.errorData)
                is BetPlaceStatus.ResultUnknown -> return BetInputState.BetProcess.ResultUnknown
                is BetPlaceStatus.CouponChange,
                -> Unit
            }
        }

        // The stake is read once and shared by every Input state built below.
        val stake = stakeData.stake
        // The bonus type is null unless the stake comes from a bonus source. A null bonus type
        // also disables the free-bet branch at the end.
        val bonusType = (stakeData.source as? BetInputSource.Bonus)?.payload?.type

        // The potential win uses each coupon item's default coefficient, converted to BigDecimal,
        // together with the stake and the bonus kind.
        val potentialWin = BetPotentialWinUtil.getPotentialWin(
            coefficients = coupon.items.map { it.defaultValue.toBigDecimal() },
            stake = stake,
            freeBetKind = bonusType,
        )

        // System bets show no potential win in the widget. Tax info still receives the computed
        // potentialWin rather than this nulled value.
        val actualPotentialWin = if (betType is BetType.System) {
            null
        } else {
            potentialWin
        }

        // betting disallowed state
        if (bettingDisallowedState != null) {
            // asBetAttemptResult is true only when the placement status is CouponChange. Every
            // other non-null status has already returned above, and a null status gives false.
            when (bettingDisallowedState) {
                is BettingDisallowedState.CouponStateViolation -> return BetInputState.BettingDisallowed.CouponStateViolation(
                    violation = bettingDisallowedState,
                    asBetAttemptResult = betPlaceStatus is BetPlaceStatus.CouponChange
                )
                is BettingDisallowedState.CouponItemsCountViolation -> return BetInputState.BettingDisallowed.CouponCountViolation(
                    violation = bettingDisallowedState,
                    asBetAttemptResult = betPlaceStatus is BetPlaceStatus.CouponChange
                )
                // This case falls through to the coupon update error check and then to a normal
                // Input state.
                BettingDisallowedState.BetInProgress -> Unit/*NOP: managed in [BetPlaceStatus]*/
                is BettingDisallowedState.StakeViolation -> return BetInputState.Input(
                    fracSize = fracSize,
                    currency = currency,
                    stake = stake,
                    potentialWinAmount = actualPotentialWin,
                    betInputSource = stakeData.source,
                    limits = (limits as? StakeLimits.Permissive),
                    error = mapStakeViolationToInputError(bettingDisallowedState),
                    taxInfoState = taxInfoProvider.getTaxInfoState(
                        potentialWin = potentialWin,
                        stake = stake,
                        bonusType = bonusType,
                        maxRefundedProfit = taxes?.maxRefundedNetProfit
                    )
                )
                is BettingDisallowedState.CouponRejected -> return BetInputState.Input(
                    fracSize = fracSize,
                    currency = currency,
                    stake = stake,
                    potentialWinAmount = actualPotentialWin,
                    betInputSource = stakeData.source,
                    limits = (limits as? StakeLimits.Permissive),
                    error = BetInputError.CouponRejected(bettingDisallowedState.rejection),
                    taxInfoState = taxInfoProvider.getTaxInfoState(
                        potentialWin = potentialWin,
                        stake = stake,
                        bonusType = bonusType,
                        maxRefundedProfit = taxes?.maxRefundedNetProfit
                    )
                )
                is BettingDisallowedState.CouponRestricted -> return if (bettingDisallowedState.restriction.restrictionFreeRequired) {
                    // When the restriction requires being restriction-free, the widget is blocked
                    // instead of editable.
                    BetInputState.BettingDisallowed.CouponRestricted(
                        restriction = bettingDisallowedState.restriction
                    )
                } else {
                    // Otherwise input stays editable, and the restriction message is shown as the
                    // input error.
                    BetInputState.Input(
                        fracSize = fracSize,
                        currency = currency,
                        stake = stake,
                        potentialWinAmount = actualPotentialWin,
                        betInputSource = stakeData.source,
                        limits = (limits as? StakeLimits.Permissive),
                        error = BetInputError.CouponRestricted(
                            message = bettingDisallowedState.restriction.message
                        ),
                        taxInfoState = taxInfoProvider.getTaxInfoState(
                            potentialWin = potentialWin,
                            stake = stake,
                            bonusType = bonusType,
                            maxRefundedProfit = taxes?.maxRefundedNetProfit
                        )
                    )
                }
            }
        }

        // coupon update error
        if (couponUpdateError != null) {
            // A coupon update error only blocks betting if some bundle's item, as it would be
            // after the diff is accepted, is incomplete. If none is, the error is ignored and a
            // normal Input state is built.
            val isIncompleteIncoming = couponItemBundles.any { it.couponItemWhenDiffAccepted.isIncomplete }
            if (isIncompleteIncoming) {
                return BetInputState.BettingDisallowed.CouponUpdateError(errorData = couponUpdateError.errorData)
            }
        }

        // valid input state
        return if (betType is BetType.System && (
                bonusType == FreeBetKind.FREE_BET || bonusType == FreeBetKind.RISKFREE_BET
                )
        ) {
            // A System bet paid with a free bet or risk-free bet clears the stake and potential
            // win. It also replaces the source with a manual monetary source marked as restored
            // and drops tax info. Only Permissive limits are passed on; any other limit kind
            // becomes null.
            BetInputState.Input(
                fracSize = fracSize,
                currency = currency,
                stake = null,
                potentialWinAmount = null,
                betInputSource = BetInputSource.Monetary.Manual(isRestoredFromSavedState = true),
                limits = limits as? StakeLimits.Permissive,
                error = null,
                taxInfoState = BetTaxInfoState.NoTaxInfo
            )
        } else {
            // This is the default editable state with no error. Its tax info is computed from the
            // full potentialWin, even for System bets.
            BetInputState.Input(
                fracSize = fracSize,
                currency = currency,
                stake = stake,
                potentialWinAmount = actualPotentialWin,
                betInputSource = stakeData.source,
                limits = (limits as? StakeLimits.Permissive),
                error = null,
                taxInfoState = taxInfoProvider.getTaxInfoState(
                    potentialWin = potentialWin,
                    stake = stake,
                    bonusType = bonusType,
                    maxRefundedProfit = taxes?.maxRefundedNetProfit
                )
            )
        }
    }

    /**
     * The parameter is nullable, but the only caller in this class passes a non-null violation.
     */
    @Suppress("DUPLICATE_LABEL_IN_WHEN")
    private fun mapStakeViolationToInputError(
        bettingDisallowedState: BettingDisallowedState.StakeViolation?
    ): BetInputError? {
        // isDelayed is true only for manual monetary input that was not restored from saved state.
        // For example, a restored manual stake under the minimum gives isDelayed = false.
        // InsufficientFunds, UnderMinLimit, OverMaxLimit and NotAMultipleOf all apply this same
        // rule.
        return when (bettingDisallowedState) {

            is BettingDisallowedState.StakeViolation.InsufficientFunds -> BetInputError.InsufficientFunds(
                isDelayed = bettingDisallowedState.source.let { src ->
                    src is BetInputSource.Monetary.Manual && !src.isRestoredFromSavedState
                },
                isRiskFreeBet = if (bettingDisallowedState.source is BetInputSource.Bonus) {
                    // Smart cast from the is-check above. A FREE_BET payload gives false here, and
                    // only RISKFREE_BET gives true.
                    bettingDisallowedState.source.payload.type == FreeBetKind.RISKFREE_BET
                } else {
                    false
                }
            )
            is BettingDisallowedState.StakeViolation.ProhibitiveLimits -> BetInputError.ProhibitiveLimits(
                bettingDisallowedState.limits
            )
            is BettingDisallowedState.StakeViolation.UnderMinLimit -> {
                BetInputError.UnderMinLimit(
                    minLimit = bettingDisallowedState.minLimit,
                    isDelayed = bettingDisallowedState.source.let { src ->
                        src is BetInputSource.Monetary.Manual && !src.isRestoredFromSavedState
                    }
                )
            }
            is BettingDisallowedState.StakeViolation.OverMaxLimit -> {
                BetInputError.OverMaxLimit(
                    maxLimit = bettingDisallowedState.maxLimit,
                    isDelayed = bettingDisallowedState.source.let { src ->
                        src is BetInputSource.Monetary.Manual && !src.isRestoredFromSavedState
                    }
                )
            }
            is BettingDisallowedState.StakeViolation.NotAMultipleOf -> {
                BetInputError.NotAMultipleOf(
                    factor = bettingDisallowedState.factor,
                    isDelayed = bettingDisallowedState.source.let { src ->
                        src is BetInputSource.Monetary.Manual && !src.isRestoredFromSavedState
                    }
                )
            }
            is BettingDisallowedState.StakeViolation.BonusError -> {
                // BonusError and BonusRestriction pass their restriction through unchanged, with
                // no isDelayed flag.
                BetInputError.BonusError(bettingDisallowedState.restriction)
            }
            is BettingDisallowedState.StakeViolation.BonusRestriction -> {
                BetInputError.BonusRestriction(bettingDisallowedState.restriction)
            }
            // A missing violation maps to no input error.
            null -> null
        }
    }
}
