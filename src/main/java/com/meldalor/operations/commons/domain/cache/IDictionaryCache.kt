/*
 * Declares per-language write and read pairs for the operations dictionary and the bet-type map.
 * Reads return Optional, so an absent entry is a value rather than an error.
 */
package com.meldalor.operations.commons.domain.cache

import com.solrerix.core.common.data.Optional
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.data.OperationDictionaryEntry
import io.reactivex.Completable
import io.reactivex.Single

internal interface IDictionaryCache {

    fun writeDictionaryInfo(
        lang: String,
        dictionary: Map<String, OperationDictionaryEntry>
    ): Completable

    /**
     * Reads what writeDictionaryInfo stored for the same lang, including its write time.
     */
    fun readDictionaryInfo(lang: String): Single<Optional<DictionaryInfo>>

    fun writeBetTypesInfo(
        lang: String,
        betTypes: Map<String, OperationBetType>
    ): Completable

    fun readBetTypesInfo(lang: String): Single<Optional<BetTypesInfo>>
}
