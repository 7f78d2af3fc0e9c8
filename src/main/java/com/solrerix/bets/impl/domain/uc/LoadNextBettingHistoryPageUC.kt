/*
 * Loads the next page of betting history after a given state, with the same flag-driven split as
 * the first-page loader. With the flag on, the repository pages from prevState and the filter.
 * With it off, the next operations page is requested, and the updated state is then taken once
 * from the old-state use case.
 */
package com.solrerix.bets.impl.domain.uc

import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.repository.IBettingHistoryRepository
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC
import com.solrerix.bets.api.domain.uc.ILoadNextBettingHistoryPageUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import io.reactivex.Single
import javax.inject.Inject

class LoadNextBettingHistoryPageUC @Inject constructor(
    private val bettingHistoryRepository: IBettingHistoryRepository,
    private val operationsUC: IOperationsUC,
    private val getOldBettingHistoryStateUC: IGetOldBettingHistoryStateUC,
    private val appFeatures: IAppFeatures,
    private val localeManager: ILocaleManager
) : ILoadNextBettingHistoryPageUC {

    /**
     * prevState and betTypesFilter are used only on the repository path. The operations path keeps
     * its own paging position through loadNextOperationsPage.
     */
    override fun invoke(betTypesFilter: List<BetTypeFilter>, prevState: BettingHistoryState): Single<FallibleInstance<BettingHistoryState>> {
        return if (appFeatures.bet.isBetsHistoryApiEnabled) {
            bettingHistoryRepository.loadNextBettingHistoryPage(betTypesFilter, prevState)
        } else {
            // There is no lang parameter here, so the language is read from the current locale at
            // call time. If the locale changes between the first and next page loads, the pages
            // may be requested in different languages.
            operationsUC.loadNextOperationsPage(localeManager.locale.language).flatMapInstance {
                // One snapshot of the old state is taken after the page request. An empty stream
                // or any upstream error ends up as a fallible value through onErrorReturn rather
                // than a failed Single.
                getOldBettingHistoryStateUC()
                    .firstOrError()
                    .map { it.asFallibleInstance<BettingHistoryState>() }
            }.onErrorReturn { it.asFallibleInstance() }
        }
    }
}
