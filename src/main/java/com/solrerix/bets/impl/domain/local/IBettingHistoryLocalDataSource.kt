/*
 * Declares the per-language read and save contract for cached bet-type responses. Both calls emit
 * an Optional result.
 */
package com.solrerix.bets.impl.domain.local

import com.solrerix.bets.impl.network.query.GetBetTypesResponse
import com.solrerix.core.common.data.Optional
import io.reactivex.Single

internal interface IBettingHistoryLocalDataSource {

    fun getBetTypes(lang: String): Single<Optional<GetBetTypesResponse>>

    fun saveBetTypes(
        response: GetBetTypesResponse,
        lang: String,
    ): Single<Optional<GetBetTypesResponse>>
}
