/*
 * Builds the list of carousel actions for the bet screen. Its inputs are the auto-select
 * availability flags, the current selection, the betting-disallowed state, and the profile balance
 * and currency. Every emission from any of the six sources rebuilds the whole list, with no
 * deduplication. The availability of each item is decided from the disallowed state, so the
 * carousel reacts to bet placement and stake violations computed upstream.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBettingDisallowedState
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressCarouselItem
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelection
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressSelectionType
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class SuperexpressCarouselStateProvider(
    rxHasBookmakersPercentage: Observable<Boolean>,
    rxHasPoolPercentage: Observable<Boolean>,
    rxSelection: Observable<SuperexpressSelection>,
    rxBettingDisallowedState: Observable<Optional<SuperexpressBettingDisallowedState>>,
    profileWatcher: IProfileController.Watcher
) : ISuperexpressCarouselStateProvider {

    override val rxCarouselItems: Observable<List<SuperexpressCarouselItem>>

    init {
        // Nothing is emitted until all six sources, including the balance and currency from the
        // profile, have each emitted at least once.
        rxCarouselItems = Observables
            .combineLatest(
                rxHasBookmakersPercentage,
                rxHasPoolPercentage,
                rxSelection,
                rxBettingDisallowedState,
                profileWatcher.rxBalance,
                profileWatcher.rxCurrency
            )
            .map { (hasBookmakersPercentage, hasPoolPercentage, selection, bettingDisallowedState, balance, currency) ->
                mapCarouselItems(
                    hasBookmakersPercentage = hasBookmakersPercentage,
                    hasPoolPercentage = hasPoolPercentage,
                    selection = selection,
                    bettingDisallowedState = bettingDisallowedState.toNullable(),
                    balance = balance,
                    currency = currency
                )
            }
    }

    private fun mapCarouselItems(
        hasBookmakersPercentage: Boolean,
        hasPoolPercentage: Boolean,
        selection: SuperexpressSelection,
        bettingDisallowedState: SuperexpressBettingDisallowedState?,
        balance: Balance,
        currency: ICurrency
    ): List<SuperexpressCarouselItem> {
        // A bet in progress disables the deposit item and all auto-select items.
        // OutcomesNotSelected disables only the auto-select items. Stake violations disable no
        // item.
        val isBetInProgress = bettingDisallowedState is SuperexpressBettingDisallowedState.BetInProgress
        val isDisabled = isBetInProgress || bettingDisallowedState is SuperexpressBettingDisallowedState.OutcomesNotSelected

        // Items keep a fixed order: deposit, random, bookmakers, pool, cancel. listOfNotNull drops
        // the absent ones, so an unavailable balance with both percentage flags false yields just
        // Random and CancelSelection. The deposit item is highlighted only for InsufficientFunds.
        // CancelSelection is available whenever any outcome value is above zero, regardless of the
        // disallowed state.
        return listOfNotNull(
            when (balance) {
                is Balance.Available -> SuperexpressCarouselItem.MakeDeposit(
                    balance = balance.monetary.value,
                    isHighlighted = bettingDisallowedState is SuperexpressBettingDisallowedState.StakeViolation.InsufficientFunds,
                    isAvailable = !isBetInProgress,
                    currency = currency
                )
                is Balance.Unavailable -> null
            },
            SuperexpressCarouselItem.AutoSelect.Random(
                isSelected = selection.type is SuperexpressSelectionType.Random,
                isAvailable = !isDisabled
            ),
            if (hasBookmakersPercentage) {
                // This item is offered only when bookmaker percentages exist. It is marked
                // selected when the current selection type is Bookmakers; the pool item below
                // follows the same rule with its own flag and type.
                SuperexpressCarouselItem.AutoSelect.Bookmakers(
                    isSelected = selection.type is SuperexpressSelectionType.Bookmakers,
                    isAvailable = !isDisabled
                )
            } else {
                null
            },
            if (hasPoolPercentage) {
                SuperexpressCarouselItem.AutoSelect.Pool(
                    isSelected = selection.type is SuperexpressSelectionType.Pool,
                    isAvailable = !isDisabled
                )
            } else {
                null
            },
            SuperexpressCarouselItem.CancelSelection(
                isAvailable = selection.outcomes.values.any { it > 0 }
            )
        )
    }
}
