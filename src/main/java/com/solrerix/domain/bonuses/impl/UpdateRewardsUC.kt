/*
 * Reloads free bets, bonuses and free spins concurrently on the io dispatcher and folds the three
 * results into one.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.domain.bonuses.api.IUpdateBonusesUC
import com.solrerix.domain.bonuses.api.IUpdateFreeBetsUC
import com.solrerix.domain.bonuses.api.IUpdateFreeSpinsUC
import com.solrerix.domain.bonuses.api.IUpdateRewardsUC
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** The three updates run side by side; the first error (free bets, bonuses, free spins) is the result. */
internal class UpdateRewardsUC @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    private val updateFreeBetsUC: IUpdateFreeBetsUC,
    private val updateBonusesUC: IUpdateBonusesUC,
    private val updateFreeSpinsUC: IUpdateFreeSpinsUC,
) : IUpdateRewardsUC {

    override suspend fun invoke(lang: String): FResult<Unit> = withContext(dispatchersProvider.io) {
        coroutineScope {
            // All three updates are awaited before any result is checked, so an update that
            // returns an Error does not stop the others. A thrown exception does cancel the other
            // updates through coroutineScope.
            val results = listOf(
                async { updateFreeBetsUC(lang) },
                async { updateBonusesUC(lang) },
                async { updateFreeSpinsUC(lang) },
            ).map { it.await() }
            // Errors are picked in list order, not in the order they finish. If bonuses and free
            // spins both fail, the bonuses' error is returned.
            results.firstOrNull { it is FResult.Error } ?: FResult.Success(Unit)
        }
    }
}
