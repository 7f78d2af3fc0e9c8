/*
 * Stores the operations dictionary and the bet-type map separately for each language, under the
 * "dictionary" cache subject. Every write wraps the map with the current clock time and passes a
 * duration of 24 hours. Reads turn any cache error into None, so callers get an Optional and never
 * an error.
 */
package com.meldalor.operations.commons.domain.cache

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.data.OperationDictionaryEntry
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class DictionaryCache @Inject constructor(
    private val cacheFactory: ICacheFactory,
    private val clock: IClock
) : IDictionaryCache {

    /**
     * TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS) gives 86,400,000 ms; ignoreElement drops
     * the write result, keeping only completion or error.
     */
    override fun writeDictionaryInfo(
        lang: String,
        dictionary: Map<String, OperationDictionaryEntry>
    ): Completable =
        cacheFactory.getCache<DictionaryInfo>(CACHE_SUBJECT, getOperationDictionaryKey(lang))
            .write(
                DictionaryInfo(dictionary, clock.currentTimeMillis),
                TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS)
            )
            .ignoreElement()

    /**
     * onErrorReturnItem(None) makes a failed read look like an absent entry to callers.
     */
    override fun readDictionaryInfo(lang: String): Single<Optional<DictionaryInfo>> =
        cacheFactory.getCache<DictionaryInfo>(CACHE_SUBJECT, getOperationDictionaryKey(lang))
            .read()
            .toOptionalSingle()
            .onErrorReturnItem(None)

    override fun writeBetTypesInfo(
        lang: String,
        betTypes: Map<String, OperationBetType>
    ): Completable =
        cacheFactory.getCache<BetTypesInfo>(CACHE_SUBJECT, getBetTypesDictionaryKey(lang))
            .write(
                BetTypesInfo(betTypes, clock.currentTimeMillis),
                TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS)
            )
            .ignoreElement()

    override fun readBetTypesInfo(lang: String): Single<Optional<BetTypesInfo>> =
        cacheFactory.getCache<BetTypesInfo>(CACHE_SUBJECT, getBetTypesDictionaryKey(lang))
            .read()
            .toOptionalSingle()
            .onErrorReturnItem(None)

    /**
     * For lang "en" the key is "en_operations_dictionary", so each language gets its own entry.
     */
    private fun getOperationDictionaryKey(lang: String): String = "${lang}_$OPERATIONS_DICTIONARY"

    /**
     * For lang "en" the key is "en_operations_bet_types", distinct from the dictionary key for
     * that language.
     */
    private fun getBetTypesDictionaryKey(lang: String): String = "${lang}_$OPERATIONS_BET_TYPES"


    companion object {

        private const val CACHE_SUBJECT = "dictionary"

        private const val OPERATIONS_DICTIONARY = "operations_dictionary"
        private const val OPERATIONS_BET_TYPES = "operations_bet_types"
    }
}
