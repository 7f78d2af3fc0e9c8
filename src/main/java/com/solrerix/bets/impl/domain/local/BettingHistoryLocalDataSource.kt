/*
 * Stores and reads cached bet-type responses, one entry per language, through the injected cache
 * factory. Every entry shares one cache subject, and the key is built by getKey. Both operations
 * return an Optional and never emit an error.
 */
package com.solrerix.bets.impl.domain.local

import com.solrerix.bets.impl.network.query.GetBetTypesResponse
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.utils.toOptionalSingle
import io.reactivex.Single
import javax.inject.Inject

internal class BettingHistoryLocalDataSource @Inject constructor(
    private val cacheFactory: ICacheFactory,
) : IBettingHistoryLocalDataSource {

    private companion object {
        @Deprecated("")
        const val CACHE_SUBJECT = "dictionary"

        @Deprecated("")
        const val BET_TYPES_KEY = "betsHistory_bet_types"
    }

    /**
     * Any failure while reading or converting turns into None, so callers see a cache miss instead
     * of an error.
     */
    override fun getBetTypes(lang: String): Single<Optional<GetBetTypesResponse>> =
        cacheFactory
            .getCache<GetBetTypesResponse>(CACHE_SUBJECT, getKey(lang))
            .read()
            .toOptionalSingle()
            .onErrorReturnItem(None)

    /**
     * Emits the written value wrapped in an Optional. If the write fails, the error is replaced by
     * None.
     */
    override fun saveBetTypes(
        response: GetBetTypesResponse,
        lang: String,
    ): Single<Optional<GetBetTypesResponse>> =
        cacheFactory
            .getCache<GetBetTypesResponse>(CACHE_SUBJECT, getKey(lang))
            .write(response, 0L)
            .map { it.toOptional() }
            .onErrorReturnItem(None)

    /**
     * For lang "en" the key is "en_betsHistory_bet_types", so each language keeps its own entry.
     */
    private fun getKey(lang: String) = "${lang}_$BET_TYPES_KEY"
}
