/*
 * Derives whether betting is currently blocked, and why, from the stake, the limits, the bet
 * placement status and the profile balance. Each change in a source re-runs the rule chain. An
 * unfinished bet placement wins; otherwise the stake is checked against the minimum, then the
 * maximum, then the balance. The result is wrapped as an Optional, which is empty when nothing
 * blocks the bet.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBettingDisallowedState
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class SuperexpressBettingDisallowedStateProvider(
    rxStakeData: Observable<StakeData>,
    rxLimits: Observable<Optional<StakeLimits>>,
    rxBetPlaceStatus: Observable<Optional<BetPlaceStatus>>,
    profileWatcher: IProfileController.Watcher
) : ISuperexpressBettingDisallowedStateProvider {

    override val rxBettingDisallowedState: Observable<Optional<SuperexpressBettingDisallowedState>>

    init {
        // combineLatest emits only after all four sources have produced a value, and then on every
        // later change. distinctUntilChanged drops any result equal to the previous one, so
        // consumers see only real state transitions.
        rxBettingDisallowedState = Observables
            .combineLatest(
                rxStakeData,
                rxLimits,
                rxBetPlaceStatus,
                profileWatcher.rxBalance
            )
            .map { (stakeData, limits, betPlaceStatus, balance) ->
                createBettingDisallowedState(
                    stakeData = stakeData,
                    limits = limits.toNullable(),
                    betPlaceStatus = betPlaceStatus.toNullable(),
                    balance = balance
                ).toOptional()
            }
            .distinctUntilChanged()
    }

    private fun createBettingDisallowedState(
        stakeData: StakeData,
        limits: StakeLimits?,
        betPlaceStatus: BetPlaceStatus?,
        balance: Balance
    ): SuperexpressBettingDisallowedState? {
        // A bet in progress takes precedence, so stake violations are not reported while a
        // placement is running.
        return extractBetInProgress(betPlaceStatus)
            ?: extractStakeViolation(
                stakeData = stakeData,
                balance = balance,
                limits = limits
            )
    }

    private fun extractBetInProgress(betPlaceStatus: BetPlaceStatus?): SuperexpressBettingDisallowedState.BetInProgress? {
        // A null status counts as no bet in progress, and so does a terminal one. Only a known
        // non-terminal status blocks betting.
        return if (betPlaceStatus?.isTerminal == false) {
            SuperexpressBettingDisallowedState.BetInProgress
        } else {
            null
        }
    }

    private fun extractStakeViolation(
        stakeData: StakeData,
        balance: Balance,
        limits: StakeLimits?
    ): SuperexpressBettingDisallowedState.StakeViolation? {
        val stake = stakeData.stake
        val balanceAvailable = when (balance) {
            is Balance.Unavailable -> null
            is Balance.Available -> balance.totalSport
        }
        // Branches are tried in order and the first match wins; a null stake never produces a
        // violation. With Permissive limits of min 10 and max 100, a stake of 5 gives
        // UnderMinLimit(10), 150 gives OverMaxLimit(100), and 50 falls through to the balance
        // check.
        return when {
            // Limit checks apply only to Permissive limits. Any other limits value, or null, skips
            // straight to the funds check.
            stake != null && limits is StakeLimits.Permissive && (limits.min != null && stake < limits.min!!) -> {
                SuperexpressBettingDisallowedState.StakeViolation.UnderMinLimit(
                    minLimit = limits.min!!,
                    source = stakeData.source
                )
            }
            stake != null && limits is StakeLimits.Permissive && (limits.max != null && stake > limits.max!!) -> {
                SuperexpressBettingDisallowedState.StakeViolation.OverMaxLimit(
                    maxLimit = limits.max!!,
                    source = stakeData.source
                )
            }
            stake != null && stake > balanceAvailable?.value -> {
                SuperexpressBettingDisallowedState.StakeViolation.InsufficientFunds(
                    source = stakeData.source
                )
            }
            else -> null
        }
    }
}
