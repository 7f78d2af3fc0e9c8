/*
 * Loads a client's operation history page by page over HTTP and labels each raw operation with a
 * name and bet-type data from dictionaries kept in a cache for 48 hours. It also fetches coupon
 * details for line, toto and casino entries. operations() builds or reuses a
 * HistoryOperationState, requests either the first chunk or the chunk before the state's
 * lastOperation, and folds the result into the state with appendOperations. prepareOperations then
 * filters the merged view, and stampBalance writes running balances onto both views. The state's
 * collections are mutated in place, so callers pass the same state back to fetch the next page.
 * The nested DictionaryDataSource reads the cache, falls back to paged network requests, and
 * writes the results back.
 */
package com.meldalor.operations.commons.network

import com.solrerix.core.common.ext.toSingle
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.BaseDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.api.network.data.HistoryOperationState
import com.meldalor.operations.api.network.data.OperationBetType
import com.meldalor.operations.api.network.data.OperationDictionaryEntry
import com.meldalor.operations.api.network.data.OperationKey
import com.meldalor.operations.api.network.query.HistoryCasinoItemDetailsResponse
import com.meldalor.operations.api.network.query.HistoryItemCasinoDetails
import com.meldalor.operations.api.network.query.HistoryItemDetailsResponse
import com.meldalor.operations.api.network.query.HistoryItemTotoDetailsRequest
import com.meldalor.operations.api.network.query.HistoryRequest
import com.meldalor.operations.api.network.query.HistoryResponse
import com.meldalor.operations.api.network.query.LineCouponDetailsRequest
import com.meldalor.operations.api.network.query.LineCouponResponse
import com.meldalor.operations.api.network.query.OperationBetTypesRequest
import com.meldalor.operations.api.network.query.OperationBetTypesResponse
import com.meldalor.operations.api.network.query.OperationDictionaryResponse
import com.meldalor.operations.api.network.query.OperationsDictionaryRequest
import com.meldalor.operations.commons.domain.cache.IDictionaryCache
import com.meldalor.operations.commons.network.data.HistoryOperationBundle
import com.google.gson.GsonBuilder
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Shared networking dependencies go to BaseDataSource. deviceInfo is kept for request bodies and
 * lang parameters. cache is only handed to the lazily built DictionaryDataSource.
 */
@Suppress("TooManyFunctions")
internal class OperationsDataSource @Inject constructor(
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    private val deviceInfo: IDeviceInfo,
    cache: IDictionaryCache
) : BaseDataSource(
    httpClientBuilder,
    gsonBuilder,
    loadBalancerHolder,
    sessionProxy,
    clock
), IOperationsDataSource {

    private val service = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(httpClientBuilder.build())
        .addConverterFactory(
            GsonConverterFactory.create(gson)
        )
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(
                Schedulers.io()
            )
        )
        .build()
        .create(OperationsApi::class.java)

    /**
     * Built on the first dictionary or betTypes call. It creates its own Retrofit client from the
     * same builders and holds the dictionary cache.
     */
    private val dictionaryDataSource by lazy {
        DictionaryDataSource(
            httpClientBuilder,
            gsonBuilder,
            loadBalancerHolder,
            sessionProxy,
            deviceInfo,
            cache,
            clock
        )
    }

    /**
     * A null initialState starts a new history: the dictionary and bet types are fetched together
     * with zip, and a fresh state is built from them. A non-null state skips both lookups. The
     * state's lastOperation selects prevOperations; without it lastOperations runs with chunkSize,
     * where null means 200. An empty or null chunk yields empty lists with isCompleted true and
     * leaves the state untouched.
     */
    override fun operations(
        lang: String,
        initialState: HistoryOperationState?,
        chunkSize: Int?
    ): Single<HistoryOperationBundle> =
        (initialState?.toSingle()
            ?: Single.zip(
                dictionary(lang),
                betTypes(lang),
                { dictionary, betTypes ->
                    dictionary to betTypes
                })
                .map {
                    // The third and fourth constructor arguments start as null, and lang is stored
                    // so later pages keep the same language.
                    HistoryOperationState(
                        it.first,
                        it.second,
                        null,
                        null,
                        lang = lang
                    )
                })
            .flatMap { state ->
                (state.lastOperation?.let { prevOperations(it) } ?: lastOperations(chunkSize))
                    .map { historyResponse ->
                        state to historyResponse
                    }
            }
            .map { (state, response) ->
                if (!response.operations.isNullOrEmpty()) {
                    // Mutates the state's raw list, merged map and unmerged list in place, so each
                    // call adds to what earlier pages accumulated.
                    appendOperations(
                        state.rawOperations,
                        response.operations,
                        state.unfilteredMergedOperations,
                        state.unfilteredUnmergedOperations,
                        state.dictionary,
                        state.betTypes
                    )
                    // A balance already held by the state wins; otherwise the balance reported in
                    // this response is used.
                    val currentBalance = state.balance ?: response.balance
                    val currentBonusBalance = state.bonusBalance ?: response.bonusBalance

                    // Records the total raw count after appending. For example, it is 200 after
                    // one full chunk and 400 after two.
                    state.lastOperationsSize = state.rawOperations.size
                    // Only the merged view is filtered. The unmerged list is the state's own list
                    // object, so stamping below writes onto the operations the state keeps.
                    val filteredMergedOperations = prepareOperations(state.unfilteredMergedOperations.values)
                    val filteredUnmergedOperations = state.unfilteredUnmergedOperations
                    // Stamping restarts from the current balance over the whole accumulated list
                    // on every page, not just over the new chunk.
                    stampBalance(filteredMergedOperations, currentBalance, currentBonusBalance)
                    stampBalance(filteredUnmergedOperations, currentBalance, currentBonusBalance)
                    HistoryOperationBundle(
                        mergedOperations = filteredMergedOperations,
                        unmergedOperations = filteredUnmergedOperations,
                        state = state,
                        isCompleted = response.isCompleted
                    )
                } else {
                    HistoryOperationBundle(
                        mergedOperations = emptyList(),
                        unmergedOperations = emptyList(),
                        state = state,
                        isCompleted = true
                    )
                }
            }

    /**
     * The request body is built inside the request lambda, so clientIdOrFail and fsidOrFail are
     * read each time performRequest runs it with a resolved URL string. The mapper passes the
     * response through unchanged.
     */
    override fun detailsLine(
        marker: String,
        betTypeName: String
    ): Single<FallibleInstance<LineCouponResponse>> {
        val url = requireUrl(
            "clientsapi",
            "coupon/info"
        )
        return performRequest(
            url,
            BaseDataSource.ResponseMapper.Map<LineCouponResponse, LineCouponResponse> { response -> response },
            true
        ) {
            // The line and toto details send localeISO3 as lang, while the casino and history
            // calls send localeISO2 in the same query parameter.
            service.detailsLine(
                url = it,
                langIso3 = deviceInfo.localeISO3,
                body = LineCouponDetailsRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo,
                    markerId = marker,
                    operationKind = betTypeName
                )
            )
        }
    }

    override fun detailsToto(
        marker: String
    ): Single<FallibleInstance<HistoryItemDetailsResponse>> {
        val url = requireUrl(
            "clientsapi",
            "session/toto/coupon/info"
        )
        // Unlike detailsLine, the body is built once when detailsToto is called, so the
        // credentials are read then and not when the request runs.
        val body = HistoryItemTotoDetailsRequest(
            clientId = clientIdOrFail,
            fsid = fsidOrFail,
            deviceInfo = deviceInfo,
            markerName = marker
        )
        return performRequest(
            url,
            BaseDataSource.ResponseMapper.Map<HistoryItemDetailsResponse, HistoryItemDetailsResponse> { response -> response },
            true
        ) {
            service.detailsToto(
                url = it,
                langIso3 = deviceInfo.localeISO3,
                body = body
            )
        }
    }

    /**
     * The URL and body are built when a subscriber arrives, which happens only after
     * delayUntilAuthorized emits. If the marker is not numeric, toInt throws inside Single.create,
     * and RxJava 2 turns that into onError on this Single.
     */
    override fun detailsCasino(marker: String): Single<HistoryCasinoItemDetailsResponse> =
        Single.create<HistoryCasinoItemDetailsResponse> { emitter ->
            val url = requireUrl(
                "clientsapi",
                "coupon/getBetViewURI"
            )
            val body = HistoryItemCasinoDetails(
                clientId = clientIdOrFail,
                fsid = fsidOrFail,
                deviceInfo = deviceInfo,
                markerId = marker.toInt()
            )
            service.detailsCasino(
                url = url.fullUrl,
                langIso3 = deviceInfo.localeISO2,
                body = body
            ).subscribe(UrlExhaustingSingleEmitter({
                // The retry callback calls detailsCasino again. That builds a fresh Single, which
                // resolves the URL anew and waits for authorization again.
                detailsCasino(marker)
            }, emitter, url))
        }.delaySubscription(delayUntilAuthorized)

    /**
     * Both lookups delegate to the lazy dictionary source, which creates it on first use.
     */
    private fun dictionary(lang: String) =
        dictionaryDataSource.dictionary(lang)

    override fun betTypes(lang: String) =
        dictionaryDataSource.betTypes(lang)

    /**
     * Requests the first page with no saldoId or operationId anchor. The page size comes from the
     * caller, or 200 when the caller passes null.
     */
    private fun lastOperations(chunkSize: Int?): Single<HistoryResponse> =
        Single.create<HistoryResponse> { emitter ->
            val url = requireUrl(
                "clientsapi",
                "session/client/lastOperations"
            )
            service.operations(
                url = url.fullUrl,
                langIso3 = deviceInfo.localeISO2,
                body = HistoryRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo,
                    chunkSize = chunkSize ?: OPERATIONS_CHUNK_SIZE,
                    saldoId = null,
                    operationId = null
                )
            ).subscribe(UrlExhaustingSingleEmitter({
                // The retry rebuilds the whole request through the same method, so requireUrl is
                // consulted again for the next attempt.
                lastOperations(chunkSize)
            }, emitter, url))
        }.delaySubscription(delayUntilAuthorized)

    /**
     * Requests the page before the given raw operation, anchored by its saldoId and id. It always
     * asks for 200 operations, whatever chunkSize the first page used.
     */
    private fun prevOperations(lastOperation: HistoryResponse.RawOperation): Single<HistoryResponse> =
        Single.create<HistoryResponse> { emitter ->
            val url = requireUrl(
                "clientsapi",
                "session/client/prevOperations"
            )
            service.operations(
                url = url.fullUrl,
                langIso3 = deviceInfo.localeISO2,
                body = HistoryRequest(
                    clientId = clientIdOrFail,
                    fsid = fsidOrFail,
                    deviceInfo = deviceInfo,
                    chunkSize = OPERATIONS_CHUNK_SIZE,
                    saldoId = lastOperation.saldoId,
                    operationId = lastOperation.id
                )
            ).subscribe(UrlExhaustingSingleEmitter({
                prevOperations(lastOperation)
            }, emitter, url))
        }.delaySubscription(delayUntilAuthorized)

    /**
     * Only the operations from this chunk are processed. Each one is named from the dictionary and
     * looked up in betTypes by its operationId. It is always appended to the unmerged list, and it
     * either replaces or merges into the merged entry keyed by marker and bet type. For example,
     * with 200 raw operations already stored and a chunk of 200, indices 200 to 399 are processed.
     */
    private fun appendOperations(
        rawOperations: MutableList<HistoryResponse.RawOperation>,
        rawOperationsChunk: List<HistoryResponse.RawOperation>?,
        unfilteredMergedOperations: MutableMap<OperationKey, ComputationOperation>,
        unfilteredOperations: MutableList<ComputationOperation>,
        dictionary: Map<String, OperationDictionaryEntry>,
        betTypes: Map<String, OperationBetType>
    ) {
        // A null or empty chunk leaves every collection unchanged.
        if (rawOperationsChunk.isNullOrEmpty()) {
            return
        }
        // Both branches equal the current size, which is 0 for an empty list, so the loops start
        // at the first appended element.
        val startIndex = if (rawOperations.isEmpty()) 0 else rawOperations.size
        rawOperations.addAll(rawOperationsChunk)
        for (i in startIndex until rawOperations.size) {
            val operation = rawOperations[i]
            val dictionaryEntry = dictionary[operation.operationId]
            val betType = betTypes[operation.operationId]
            // When the dictionary has no entry, the name falls back to the operationId's string
            // form.
            val name = dictionaryEntry?.name ?: String.format("%s", operation.operationId)
            // True when no bet type matched this operationId, and this selects the replace-only
            // branch below.
            val betTypeFound = betType == null
            val operationTypes = betType?.getOperationType(operation.operationId) ?: HashSet()
            val operationSubtype = betType?.betType
            val category = betType?.name
            // Without a bet type, zeroSumConsiderReturned defaults to true.
            val zeroSumConsiderReturned = betType?.zeroSumConsiderReturned ?: true
            // Operations with the same markerId and the same bet type (including null) share one
            // merged entry.
            val operationKey = OperationKey(operation.markerId, betType)
            unfilteredOperations +=
                ComputationOperation.create(
                    name, operation, operationTypes, operationSubtype, category, zeroSumConsiderReturned
                )
            // With no bet type, each later operation for the same marker replaces the stored
            // entry, so the last one processed wins.
            if (betTypeFound) {
                unfilteredMergedOperations[operationKey] =
                    ComputationOperation.create(
                        name, operation, operationTypes, operationSubtype, category, zeroSumConsiderReturned
                    )
            } else {
                val existingOperation = unfilteredMergedOperations[operationKey]
                val actuallyContainsReturnedBet = operationKey.type?.allOperations?.contains(operation.operationId) == true
                // A new entry is stored the first time a key appears, or when the key's bet type
                // does not list this operationId in allOperations.
                if (existingOperation == null || !actuallyContainsReturnedBet) {
                    unfilteredMergedOperations[operationKey] =
                        ComputationOperation.create(
                            name, operation, operationTypes, operationSubtype, category, zeroSumConsiderReturned
                        )
                } else {
                    // merge returns the combined operation, which is stored back under the same
                    // key.
                    unfilteredMergedOperations[operationKey] = existingOperation.merge(
                        name, operation, operationTypes, operationSubtype, category, zeroSumConsiderReturned
                    )
                }
            }
        }
        // Second pass over the new chunk. Each new raw operation is passed to addAtomicOperation
        // on every element of the unmerged list, including elements from earlier pages, and the
        // returned value replaces that element. The number of calls is new count times list size:
        // 200 new over 400 entries makes 80,000 calls. The merged map is not touched here.
        for (i in startIndex until rawOperations.size) {
            val operation = rawOperations[i]
            val dictionaryEntry = dictionary[operation.operationId]
            val betType = betTypes[operation.operationId]
            val name = dictionaryEntry?.name ?: String.format("%s", operation.operationId)
            val operationTypes = betType?.getOperationType(operation.operationId) ?: HashSet()
            val operationSubtype = betType?.betType
            for (j in unfilteredOperations.indices) {
                unfilteredOperations[j] = unfilteredOperations[j].addAtomicOperation(
                    operation,
                    name,
                    operationTypes,
                    operationSubtype
                )
            }
        }
    }

    /**
     * Builds a new list in the order the collection iterates. Ordinary and superexpress bets are
     * dropped when both stakes are zero, and every other operation is kept.
     */
    private fun prepareOperations(operations: Collection<ComputationOperation>): List<ComputationOperation> {
        val prepared = ArrayList<ComputationOperation>()
        for (operation in operations) {
            val isBetOperation = operation.isOrdinaryBet || operation.isSuperexpressBet
            // This is an exact comparison, so a stake of 0.01 keeps the bet.
            val zeroStakes = operation.stake == 0.0 && operation.bonusStake == 0.0
            if (isBetOperation && zeroStakes) {
                continue
            }
            prepared += operation
        }
        return prepared
    }

    /**
     * Walks the list in order. Each operation is stamped with the running balances, then its
     * totals are subtracted for the next one. With 100.0 and sums of 30.0 and 20.0, the first is
     * stamped 100.0, the second 70.0, and 50.0 would follow.
     */
    private fun stampBalance(
        operations: List<ComputationOperation>,
        initialBalance: Double,
        initialBonusBalance: Double
    ) {
        var balance = initialBalance
        var bonusBalance = initialBonusBalance
        for (operation in operations) {
            ComputationOperation.stampBalance(
                operation = operation,
                balance = balance,
                bonusBalance = bonusBalance
            )
            balance -= operation.totalSum
            bonusBalance -= operation.totalBonusSum
        }
    }

    private interface OperationsApi {

        @POST
        fun operations(
            @Url url: String,
            @Query("lang") langIso3: String,
            @Body body: HistoryRequest
        ): Single<HistoryResponse>

        @POST
        fun detailsLine(
            @Url url: String,
            @Query("lang") langIso3: String,
            @Body body: LineCouponDetailsRequest
        ): Single<LineCouponResponse>

        @POST
        fun detailsToto(
            @Url url: String,
            @Query("lang") langIso3: String,
            @Body body: HistoryItemTotoDetailsRequest
        ): Single<HistoryItemDetailsResponse>

        @POST
        fun detailsCasino(
            @Url url: String,
            @Query("lang") langIso3: String,
            @Body body: HistoryItemCasinoDetails
        ): Single<HistoryCasinoItemDetailsResponse>
    }

    /**
     * Own BaseDataSource and Retrofit service for dictionary endpoints. It blocks the subscribing
     * thread on cache reads and network pages.
     */
    private class DictionaryDataSource(
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        private val deviceInfo: IDeviceInfo,
        private val cache: IDictionaryCache,
        clock: IClock
    ) : BaseDataSource(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        clock
    ) {

        companion object {
            /**
             * 48 hours expressed in milliseconds, which is 172,800,000.
             */
            private val EXPIRATION_PERIOD = TimeUnit.MILLISECONDS.convert(48L, TimeUnit.HOURS)
        }

        private val service = Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(httpClientBuilder.build())
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            )
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(
                    Schedulers.io()
                )
            )
            .build()
            .create(DictionaryApi::class.java)

        /**
         * A cached dictionary is reused while timestamp plus 48 hours is at least the clock's
         * time. For example, one written at 1,000 stays valid through 172,801,000. Otherwise both
         * the operations and renames dictionaries are fetched. The flatMap writes the result to
         * the cache after every success, including a cache hit.
         */
        fun dictionary(lang: String) =
            Single.create<Map<String, OperationDictionaryEntry>> { emitter ->
                val dictionaryCacheInfo = cache.readDictionaryInfo(lang).blockingGet().toNullable()
                val cachedDictionary = dictionaryCacheInfo?.dictionary
                when {
                    cachedDictionary != null &&
                            dictionaryCacheInfo.timestamp + EXPIRATION_PERIOD >= clock.currentTimeMillis -> {
                        emitter.onSuccess(dictionaryCacheInfo.dictionary)
                    }
                    else -> {
                        // Two sequential, fully paged fetches: the first gets the operations
                        // dictionary and the second gets the renames.
                        val operations = getDictionaryFromNetwork(lang, false).blockingGet()
                        val renames = getDictionaryFromNetwork(lang, true).blockingGet()

                        // For each entry, applyRename receives the first rename whose
                        // operationKind matches the entry's id, or null. The map emitted below is
                        // the same operations map fetched from the network.
                        operations.toList().map { (operationId, operation) ->
                            val rename = renames
                                .toList()
                                .firstOrNull {
                                    // A deleted value of null counts as not deleted.
                                    it.second.operationKind == operationId && it.second.deleted != true
                                }
                                ?.second

                            operation.applyRename(rename)
                        }

                        emitter.onSuccess(operations)
                    }
                }
            }.flatMap { newDictionary ->
                cache.writeDictionaryInfo(lang, newDictionary).toSingleDefault(newDictionary)
            }

        /**
         * Same 48-hour cache rule as dictionary. The result is written back, even after a cache
         * hit, but only when non-empty, so an empty map is returned without being cached.
         */
        fun betTypes(lang: String): Single<Map<String, OperationBetType>> =
            Single.create<Map<String, OperationBetType>> { emitter ->
                val betTypesInfo = cache.readBetTypesInfo(lang).blockingGet().toNullable()
                when {
                    betTypesInfo?.betTypes != null &&
                            betTypesInfo.timestamp + EXPIRATION_PERIOD >= clock.currentTimeMillis -> {
                        emitter.onSuccess(betTypesInfo.betTypes)
                    }
                    else -> {
                        emitter.onSuccess(getBetTypes().blockingGet())
                    }
                }
            }.flatMap { newBetTypes ->
                if (newBetTypes.isNotEmpty()) {
                    cache.writeBetTypesInfo(lang, newBetTypes)
                }
                Single.just(newBetTypes)
            }

        /**
         * Fetches one page of bet types. A null version is sent as "0".
         */
        private fun getBetTypes(version: String?): Single<OperationBetTypesResponse> =
            Single.create<OperationBetTypesResponse> { emitter ->
                val url = requireUrl(
                    "clientsapi",
                    "dictionaries/clientOperationsBetTypes"
                )
                service.betTypes(
                    url = url.fullUrl,
                    body = OperationBetTypesRequest(
                        deviceInfo = deviceInfo,
                        version = version ?: "0"
                    )
                ).subscribe(UrlExhaustingSingleEmitter({
                    getBetTypes(version)
                }, emitter, url))
            }

        /**
         * Pages through bet types, starting from a null version. Each response's version is sent
         * with the next request until hasMoreData is false. Each bet type is indexed under every
         * id in its allOperations, and later pages overwrite earlier ones for the same id.
         */
        private fun getBetTypes(): Single<Map<String, OperationBetType>> =
            Single.create<Map<String, OperationBetType>> { emitter ->
                val betTypesMap = HashMap<String, OperationBetType>()
                var version: String? = null
                do {
                    val restTypes = getBetTypes(version).blockingGet()
                    version = restTypes.version
                    restTypes.items.forEach { betType ->
                        betType.allOperations.forEach {
                            betTypesMap[it] = betType
                        }
                    }
                } while (restTypes.hasMoreData)
                emitter.onSuccess(betTypesMap)
            }

        /**
         * Fetches one page, where renames selects the endpoint and a null version is sent as "0".
         * lang goes into neither the URL nor the body.
         */
        private fun getDictionaryFromNetwork(
            lang: String,
            version: String?,
            renames: Boolean
        ): Single<OperationDictionaryResponse> =
            Single.create<OperationDictionaryResponse> { emitter ->
                val url = requireUrl(
                    "clientsapi",
                    if (renames) "dictionaries/clientOperationsRenames" else "dictionaries/clientOperations"
                )
                service.dictionary(
                    url = url.fullUrl,
                    body = OperationsDictionaryRequest(deviceInfo, version ?: "0")
                ).subscribe(UrlExhaustingSingleEmitter({
                    getDictionaryFromNetwork(lang, version, renames)
                }, emitter, url))
            }

        /**
         * Same paging loop as the bet types: entries are keyed by id, and a later page overwrites
         * an earlier entry with the same id.
         */
        private fun getDictionaryFromNetwork(
            lang: String,
            renames: Boolean
        ): Single<Map<String, OperationDictionaryEntry>> =
            Single.create<Map<String, OperationDictionaryEntry>> { emitter ->
                val dictionaryMap = HashMap<String, OperationDictionaryEntry>()
                var version: String? = null
                do {
                    val restDictionary = getDictionaryFromNetwork(
                        lang,
                        version,
                        renames
                    ).blockingGet()
                    version = restDictionary.version
                    restDictionary.items.forEach { operation ->
                        dictionaryMap[operation.id] = operation
                    }
                } while (restDictionary.hasMoreData)
                emitter.onSuccess(dictionaryMap)
            }

        /**
         * Unlike OperationsApi, these calls carry no lang query parameter.
         */
        private interface DictionaryApi {
            @POST
            fun dictionary(
                @Url url: String,
                @Body body: OperationsDictionaryRequest
            ): Single<OperationDictionaryResponse>

            @POST
            fun betTypes(
                @Url url: String,
                @Body body: OperationBetTypesRequest
            ): Single<OperationBetTypesResponse>
        }
    }

    companion object {
        /**
         * Page size used when lastOperations gets a null chunkSize, and always used by
         * prevOperations.
         */
        private const val OPERATIONS_CHUNK_SIZE = 200
    }
}
