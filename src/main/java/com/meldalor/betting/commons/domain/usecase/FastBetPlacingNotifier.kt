/*
 * Ignores the given disposable and only tells the bet state manager that a fast bet is being
 * placed.
 */
package com.meldalor.betting.commons.domain.usecase

import io.reactivex.disposables.Disposable

internal class FastBetPlacingNotifier(
    private val betUC: BetUC
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        betUC.stateManager.notifyOnEvent(IBetStateManager.Event.PlaceFastBet)
    }

}
