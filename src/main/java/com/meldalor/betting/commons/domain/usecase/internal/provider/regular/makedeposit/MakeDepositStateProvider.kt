/*
 * Builds the deposit prompt state from sign-in status. While the user is signed out, it emits one
 * Unauthorized value. While the user is signed in, it combines the stake, the betting-disallowed
 * state and the profile's balance, fraction size and currency into an Authorized state. That state
 * holds the monetary and bonus amounts and flags which of them to highlight and whether the prompt
 * is available.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.makedeposit

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.MakeDepositState
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.makedeposit.IMakeDepositStateProvider
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController

import io.reactivex.Observable
import io.reactivex.functions.Function6

import java.math.BigDecimal

class MakeDepositStateProvider(
    sessionWatcher: ISessionController.Watcher,
    profileWatcher: IProfileController.Watcher,
    rxStakeData: Observable<StakeData>,
    rxLimits: Observable<Optional<StakeLimits>>,
    rxBettingDisallowedState: Observable<Optional<BettingDisallowedState>>
) : IMakeDepositStateProvider {

    /**
     * switchMap drops the previous inner stream on each sign-in change, so balances from an
     * earlier session are not combined after a sign-out.
     */
    override val rxMakeDepositState: Observable<MakeDepositState> = sessionWatcher.rxIsSignedIn
        .switchMap { isSignedIn ->
            if (isSignedIn) {
                // The three profile streams are taken from the watcher each time the user signs
                // in.
                val (
                    rxBalance,
                    rxFracSize,
                    rxCurrency
                ) = profileWatcher.run {
                    Triple(
                        rxBalance,
                        rxFracSize,
                        rxCurrency
                    )
                }

                // No Authorized value is emitted until all six sources have emitted once. After
                // that, any change recomputes the state.
                Observable.combineLatest(
                    rxStakeData,
                    rxLimits,
                    rxBettingDisallowedState,
                    rxBalance,
                    rxFracSize,
                    rxCurrency,
                    Function6 { stake, _, state, balance, fracSize, currency -> //[1] stakeLimits
                        val stakeState = state.toNullable()

                        // An Unavailable balance gives null monetary, bonus and total sport values
                        // alike.
                        val money = when (balance) {
                            is Balance.Available -> balance.monetary
                            is Balance.Unavailable -> null
                        }

                        val bonus = when (balance) {
                            is Balance.Available -> balance.sportBonus
                            is Balance.Unavailable -> null
                        }

                        val sport = when (balance) {
                            is Balance.Available -> balance.totalSport
                            is Balance.Unavailable -> null
                        }

                        val moneyAmount = money?.value
                        val bonusAmount = bonus?.value
                        val sportAmount = sport?.value

                        // The zero fallbacks apply only to the highlight comparison. The state
                        // still receives the nullable monetary and bonus amounts.
                        val stakeAmount = moneyAmount ?: BigDecimal.ZERO
                        val totalAmount = sportAmount ?: BigDecimal.ZERO

                        // The monetary balance is highlighted only for InsufficientFunds. The
                        // state is unavailable only while a bet is in progress.
                        MakeDepositState.Authorized(
                            monetaryBalance = moneyAmount,
                            bonusBalance = bonusAmount,
                            fracSize = fracSize,
                            currency = currency,
                            isMonetaryBalanceHighlighted = stakeState is BettingDisallowedState.StakeViolation.InsufficientFunds,
                            isBonusBalanceHighlighted = when (stake) {
                                is StakeData.Bonus -> false
                                is StakeData.Monetary -> stake.stake?.let {
                                    // Take a monetary balance of 100 and a total sport balance of
                                    // 150. A stake of 120 highlights the bonus, but 80 or 160 do
                                    // not. A null stake or a bonus stake never highlights it.
                                    it > stakeAmount && it <= totalAmount
                                } ?: false
                            },
                            isAvailable = stakeState !is BettingDisallowedState.BetInProgress
                        )
                    }
                )
            } else {
                // After this single value the inner stream completes. Nothing more is emitted
                // until the sign-in status changes.
                MakeDepositState.Unauthorized
                    .let { Observable.just<MakeDepositState>(it) }
            }
        }
}
