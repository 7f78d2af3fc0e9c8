/*
 * Builds the bet input state for a superexpress stake from six streams: stake data, optional
 * limits, optional disallowed state, optional placement status, fraction size and currency. The
 * first combined value passes straight through and later ones are throttled, then each tuple goes
 * to createBetInputState. That method decides in priority order. A placement status wins first,
 * then a stake violation, and otherwise a plain Input with no error is returned. Limits reach the
 * Input only when they are the Permissive kind, and the tax info is always NoTaxInfo.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.domain.bonuses.model.FreeBetKind
import com.meldalor.betting.api.domain.data.BetInputError
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBettingDisallowedState
import com.meldalor.tax.api.domain.data.BetTaxInfoState

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

class SuperexpressBetInputStateProvider(
    rxStakeData: Observable<StakeData>,
    rxLimits: Observable<Optional<StakeLimits>>,
    rxBettingDisallowedState: Observable<Optional<SuperexpressBettingDisallowedState>>,
    rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>,
    profileWatcher: IProfileController.Watcher
) : ISuperexpressBetInputStateProvider {

    /**
     * combineLatest stays silent until all six sources have emitted at least once, and after that
     * any single change re-emits the full tuple.
     */
    override val rxInputState: Observable<BetInputState> =
            Observables.combineLatest(
                rxStakeData, rxLimits, rxBettingDisallowedState, rxBetPlaceStatus,
                profileWatcher.rxFracSize, profileWatcher.rxCurrency
            )
                    .let {
                        // The first combined value skips throttling so the initial state appears
                        // without a 100 ms wait.
                        val initialLoadThrottling = it.take(1)
                        // Later values are sampled once per 100 ms window, keeping only the
                        // newest. For example, five stake edits inside one window produce a single
                        // state.
                        val uiRefreshThrottling = it.skip(1)
                                .throttleLast(100, TimeUnit.MILLISECONDS)
                        Observable.merge(initialLoadThrottling, uiRefreshThrottling)
                    }
                    .map { (stakeData, limitsOpt, bettingDisallowedStateOpt, betPlaceStatusOpt,
                               fracSize, currency) ->
                        createBetInputState(
                            stakeData, limitsOpt.toNullable(), bettingDisallowedStateOpt.toNullable(),
                            betPlaceStatusOpt.toNullable(), fracSize, currency
                        )
                    }

    /**
     * Each null argument stands for an empty Optional from its stream. A null status or disallowed
     * state skips that check and moves on to the next one.
     */
    private fun createBetInputState(
        stakeData: StakeData,
        limits: StakeLimits?,
        bettingDisallowedState: SuperexpressBettingDisallowedState?,
        betPlaceStatus: BetPlaceStatus?,
        fracSize: Int,
        currency: ICurrency
    ): BetInputState {
        // Every status except CouponChange and ErrorDelay returns here, so stake data and
        // disallowed state are ignored while a placement is running or has finished.
        if (betPlaceStatus != null) {
            when (betPlaceStatus) {
                is BetPlaceStatus.Begin,
                is BetPlaceStatus.RegIdReceived,
                is BetPlaceStatus.DelayBegin,
                is BetPlaceStatus.DelayInProgress,
                is BetPlaceStatus.DelayEnd -> return BetInputState.BetProcess.BetInProgress(null)
                is BetPlaceStatus.Success -> return BetInputState.BetProcess.BetSuccess(false)
                is BetPlaceStatus.Error -> return BetInputState.BetProcess.BetError(
                    betPlaceStatus.errorData,
                    betPlaceStatus.couponErrorData
                )
                is BetPlaceStatus.Failure -> return BetInputState.BetProcess.BetError(betPlaceStatus.errorData, null)
                is BetPlaceStatus.StakeOutOfLimits -> return BetInputState.BetProcess.StakeOutOfLimits(
                    betPlaceStatus.originalCoupon.stake,
                    betPlaceStatus.coupon.amountMin,
                    betPlaceStatus.coupon.amountMax,
                    betPlaceStatus.errorMessage
                )
                is BetPlaceStatus.TimeoutViolation -> return BetInputState.BetProcess.TimeoutViolation
                is BetPlaceStatus.InsufficientFunds -> return BetInputState.BetProcess.InsufficientFunds(
                    betPlaceStatus.errorData
                )
                is BetPlaceStatus.ResultUnknown -> return BetInputState.BetProcess.ResultUnknown
                // Coupon changes and delay errors fall through to the regular input state
                is BetPlaceStatus.CouponChange,
                is BetPlaceStatus.ErrorDelay -> Unit
            }
        }
        // From here on, the stake and its source come from the current stake data whatever the
        // disallowed state is.
        val stake = stakeData.stake
        // Only a StakeViolation changes the result. Its Input carries the mapped error, and the
        // other fields match the default Input below.
        if (bettingDisallowedState != null) {
            when (bettingDisallowedState) {
                is SuperexpressBettingDisallowedState.StakeViolation -> return BetInputState.Input(
                    fracSize,
                    currency,
                    stake,
                    null,
                    stakeData.source,
                    limits as? StakeLimits.Permissive,
                    mapStakeViolationToInputError(bettingDisallowedState),
                    BetTaxInfoState.NoTaxInfo
                )
                // These two states add no input error here and fall through to the default Input.
                SuperexpressBettingDisallowedState.BetInProgress,
                SuperexpressBettingDisallowedState.OutcomesNotSelected -> Unit
            }
        }
        // This branch is reached when there is no status, a fall-through status, no disallowed
        // state, or a disallowed state that is not a violation. The error slot is null.
        return BetInputState.Input(
            fracSize,
            currency,
            stake,
            null,
            stakeData.source,
            limits as? StakeLimits.Permissive,
            null,
            BetTaxInfoState.NoTaxInfo
        )
    }

    /**
     * Converts each violation subtype into the matching BetInputError. The limit and funds errors
     * carry a flag that is true only for a Manual monetary source.
     */
    private fun mapStakeViolationToInputError(
        bettingDisallowedState: SuperexpressBettingDisallowedState.StakeViolation?
    ): BetInputError? {
        // Example: UnderMinLimit with a Manual source gives UnderMinLimit(minLimit, true), and any
        // other source gives false. InsufficientFunds also sets a second flag when the source is a
        // Bonus whose payload type is RISKFREE_BET.
        return when (bettingDisallowedState) {
            is SuperexpressBettingDisallowedState.StakeViolation.InsufficientFunds -> BetInputError.InsufficientFunds(
                bettingDisallowedState.source is BetInputSource.Monetary.Manual,
                bettingDisallowedState.source is BetInputSource.Bonus && bettingDisallowedState.source.payload.type == FreeBetKind.RISKFREE_BET
            )
            is SuperexpressBettingDisallowedState.StakeViolation.UnderMinLimit -> BetInputError.UnderMinLimit(
                bettingDisallowedState.minLimit,
                bettingDisallowedState.source is BetInputSource.Monetary.Manual
            )
            is SuperexpressBettingDisallowedState.StakeViolation.OverMaxLimit -> BetInputError.OverMaxLimit(
                bettingDisallowedState.maxLimit,
                bettingDisallowedState.source is BetInputSource.Monetary.Manual
            )
            is SuperexpressBettingDisallowedState.StakeViolation.BonusRestriction -> BetInputError.BonusRestriction(
                bettingDisallowedState.description
            )
            // The parameter is nullable, so a null input maps to no error.
            null -> null
        }
    }
}
