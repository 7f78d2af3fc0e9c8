/*
 * Polls each host of every endpoint flagged isCheckApiState and turns the results into a stream of
 * LoadBalanceState values. Endpoints without that flag become fixed host sets. The init block
 * builds one repeating poll per host. createStateStream combines the latest result of every poll
 * and passes a state on only once each server name has a known, available host. The excludedHosts
 * set is shared with LoadTable and LoadBalanceState, and a host is taken out of it when a poll
 * finds it available again.
 */
package com.meldalor.loadbalancer.commons

import android.net.Uri
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.ext.hostSubdomain
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.loadbalancer.commons.data.BalancedEndpoints
import com.meldalor.loadbalancer.commons.data.EndpointLoadData
import com.meldalor.loadbalancer.commons.data.ExcludedHost
import com.meldalor.loadbalancer.commons.data.LoadBalanceEndpoints
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.data.LoadTable
import com.meldalor.loadbalancer.commons.data.UnbalancedEndpoints
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import com.meldalor.loadbalancer.commons.response.LoadBalancerResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.CacheControl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class LoadBalanceUpdater internal constructor(
    private val httpClient: OkHttpClient,
    private val endpoints: LoadBalanceEndpoints,
    private val randomGenerator: Random,
    private val logger: LoadBalanceLogger,
    private val jsonConverter: IJSONConverter,
    private val excludedHosts: MutableSet<ExcludedHost>
) {

    /**
     * This field and the next are filled by the init block, so they must be declared above it,
     * because Kotlin runs property initializers and init blocks in textual order.
     */
    private val loadDataFlowables = mutableListOf<Flowable<EndpointLoadData>>()
    private val unbalancedEndpoints = mutableListOf<UnbalancedEndpoints>()

    /**
     * Built once and reused as the POST body of every getApiState poll; it sends
     * includeCommandList = true.
     */
    private val apiStateRequestBody: RequestBody =
        RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            jsonConverter.serialize(mapOf("includeCommandList" to true))
        )

    init {
        endpoints.endpoints.forEach { endpoint ->
            if (endpoint.isCheckApiState) {
                loadDataFlowables.addAll(getLoadDataForUrlAsFlowables(endpoint))
            } else {
                unbalancedEndpoints.add(createUnbalancedEndpoints(endpoint))
            }
        }
    }

    /**
     * With no polled hosts, a single state with no balanced endpoints is returned. Otherwise the
     * first state that passes the filter is emitted at once, and later states are debounced by
     * 1500 ms, so a burst of host updates within 1.5 s yields one state built from the latest
     * values.
     */
    fun createStateStream(): Flowable<LoadBalanceState> {
        if (loadDataFlowables.isEmpty()) {
            return Flowable.just(
                LoadBalanceState(
                    endpoints,
                    emptyList(),
                    unbalancedEndpoints,
                    randomGenerator,
                    logger,
                    excludedHosts
                )
            )
        }

        // combineLatest needs every host stream to have emitted once. The startWith(unknown) value
        // in each poll makes the first combination immediate, and the filter then drops it until
        // real results arrive.
        return Flowable
            .combineLatest(loadDataFlowables) { objects -> objects.map { it as EndpointLoadData } }
            .filter(::hasAtLeastOneKnownAvailableHostForEachServerName)
            .map { endpointLoadDataList ->
                val table = LoadTable.from(endpointLoadDataList, excludedHosts)

                // One BalancedEndpoints is created per host entry, not per server name, and all
                // entries share the same table; a server name with two hosts yields two entries.
                val states = endpointLoadDataList.map { endpointLoadData ->
                    BalancedEndpoints(
                        endpointLoadData.serverName,
                        endpointLoadData.serviceNameByPath,
                        table,
                        randomGenerator,
                        logger
                    )
                }
                LoadBalanceState(
                    endpoints,
                    states,
                    unbalancedEndpoints,
                    randomGenerator,
                    logger,
                    excludedHosts
                )
            }
            .publish { stateFlowable ->
                Flowable.merge(
                    stateFlowable.take(1),
                    stateFlowable.skip(1).debounce(1500, TimeUnit.MILLISECONDS)
                )
            }
    }

    /**
     * Null hosts count as an empty list, so such an endpoint adds no poll stream.
     */
    private fun getLoadDataForUrlAsFlowables(endpoint: ConfigDTO.ApiEndpoint): List<Flowable<EndpointLoadData>> {
        return (endpoint.hosts ?: emptyList())
            .map { host ->
                getLoadDataForUrlAsFlowable(
                    endpoint.serverName,
                    extractUrlFromHost(endpoint, host),
                    endpoint.measurePingByRequestMeta
                )
            }
    }

    /**
     * Each pass delays, sends the request on the io scheduler, and maps any error to a
     * not-available value, so the stream never terminates with an error. It then logs, stores the
     * result and repeats forever. On failure, previous data with non-empty states is passed to
     * notAvailable; otherwise a fresh not-available value for serverName and url is built.
     */
    private fun getLoadDataForUrlAsFlowable(
        serverName: String,
        url: String,
        measurePingByRequestMeta: Boolean
    ): Flowable<EndpointLoadData> {
        // Holds this host's last result, shared by the delay, the error fallback and the log. It
        // is null only before the first poll completes.
        val prevLoadData = AtomicReference<EndpointLoadData>()

        return Single.just(prevLoadData)
            .delaySubscription(
                Completable.defer {
                    Completable
                        .complete()
                        .delay(getDelaySeconds(prevLoadData.get()), TimeUnit.SECONDS)
                }
            )
            .observeOn(Schedulers.io())
            .flatMap { _ ->
                sendRequest(url, measurePingByRequestMeta)
                    .map { response ->
                        EndpointLoadData.available(
                            serverName = serverName,
                            endpointUrl = url,
                            states = response.copyStateByService(),
                            pingMillis = response.getPingMillis()
                        )
                    }
                    .onErrorReturn { throwable ->
                        prevLoadData.get()
                            ?.takeIf { it.states.isNotEmpty() }
                            ?.let(EndpointLoadData::notAvailable)
                            ?: EndpointLoadData.notAvailable(serverName, url)
                    }
            }
            .doOnSuccess { loadData ->
                val prevLoadDataValue = prevLoadData.get()
                val excludedHost = ExcludedHost(loadData.serverName, loadData.endpointUrl)
                // The && short-circuits, so a host is removed from excludedHosts only when it
                // answered as available. isRecover is true only if that host had actually been
                // excluded.
                val isRecover =
                    loadData.isAvailable && excludedHosts.remove(excludedHost)
                val hostInfo = if (loadData.isAvailable) "available" else "NOT available"
                // Traces: previous null and now available gives "(up)" through else; previous
                // available and now down gives "(down)"; previous down and still down gives "(=)";
                // previous available and still available gives "(=)".
                val recovering = when {
                    isRecover -> "(up)"
                    (prevLoadDataValue?.isAvailable ?: false) && !loadData.isAvailable -> "(down)"
                    (prevLoadDataValue?.isAvailable ?: false) || !loadData.isAvailable -> "(=)"
                    else -> "(up)"
                }
                val urlHostSubdomain = Uri.parse(loadData.endpointUrl).hostSubdomain()
                logger.log("getApiState [$urlHostSubdomain] $hostInfo $recovering")
                // Stored last so the next getDelaySeconds call sees this result: a wait of 20 s
                // after a failure, 90 s after a success.
                prevLoadData.set(loadData)
            }
            .repeat()
            .startWith(
                EndpointLoadData.unknown(serverName, url)
            )
    }

    /**
     * A null previous value happens only on the first pass, so the first request goes out without
     * waiting.
     */
    private fun getDelaySeconds(prevLoadData: EndpointLoadData?): Long {
        return when {
            prevLoadData == null -> 0
            !prevLoadData.isAvailable -> 20
            else -> 90
        }
    }

    /**
     * These hosts are never polled. Collecting them into a HashSet merges duplicate URLs.
     */
    private fun createUnbalancedEndpoints(endpoint: ConfigDTO.ApiEndpoint): UnbalancedEndpoints {
        return UnbalancedEndpoints(
            endpoint.serverName,
            (endpoint.hosts ?: emptyList())
                .map { host -> extractUrlFromHost(endpoint, host) }
                .toHashSet(),
            randomGenerator
        )
    }

    private fun extractUrlFromHost(
        endpoint: ConfigDTO.ApiEndpoint,
        host: ConfigDTO.ApiEndpoint.Host
    ) = "${endpoint.scheme}://${host.url}"

    /**
     * Groups entries by server name; a name counts as true once any of its entries is both known
     * and available. Example: A unknown and A available make A true, but B not available makes the
     * whole result false. An empty list returns true.
     */
    private fun hasAtLeastOneKnownAvailableHostForEachServerName(endpointLoadData: List<EndpointLoadData>): Boolean {
        val map = mutableMapOf<String, Boolean>()
        endpointLoadData.forEach { epLoadData ->
            val serverName = epLoadData.serverName
            if (map.containsKey(serverName)) {
                if (epLoadData.isKnown && epLoadData.isAvailable) {
                    map[serverName] = true
                }
            } else {
                map[serverName] = epLoadData.isKnown && epLoadData.isAvailable
            }
        }

        return map.values.all { it }
    }

    private fun sendRequest(
        url: String,
        measurePingByRequestMeta: Boolean
    ): Single<LoadBalancerResponse> {
        // execute() blocks the calling thread; the upstream observeOn(Schedulers.io()) makes that
        // thread an io thread.
        return Single.create { emitter ->
            val indexOfLastSlash = url.length - 1
            val modifiedUrl = when {
                url.endsWith("/") -> url.substring(0, indexOfLastSlash)
                else -> url
            }
            val httpRequest = Request
                .Builder()
                .url("%s/getApiState".format(modifiedUrl))
                .post(apiStateRequestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Connection", "close")
                .cacheControl(CacheControl.Builder().noCache().build())
                .build()

            val call = httpClient.newCall(httpRequest)

            // Local wall-clock times, used unless measurePingByRequestMeta selects OkHttp's own
            // sent and received timestamps.
            val requestSentAtMillis = System.currentTimeMillis()
            val response = try {
                call.execute()
            } catch (e: Exception) {
                emitter.onError(e)
                return@create
            }
            val responseReceivedAtMillis = System.currentTimeMillis()

            // The response is closed here because its body is never read on this path. On success,
            // body.string() consumes and closes it.
            if (!response.isSuccessful) {
                response.close()
                emitter.onError(IllegalStateException("Unavailable (response code ${response.code})"))
                return@create
            }

            val jsonString = response.body?.string()

            val loadBalancerResponse =
                jsonString
                    ?.let { jsonConverter.deserialize(LoadBalancerResponse::class.java, it) }

            // The value is null if the body is null or the converter yields null. An empty
            // stateByService also counts as a failure, which sends the poll to the onErrorReturn
            // fallback.
            if (loadBalancerResponse == null) {
                emitter.onError(IllegalStateException("Response not deserializable: \"$jsonString\""))
            } else if (loadBalancerResponse.stateByService.isEmpty()) {
                emitter.onError(IllegalStateException("State is empty"))
            } else {
                val requestSentAtMillisSync = when {
                    measurePingByRequestMeta -> response.sentRequestAtMillis
                    else -> requestSentAtMillis
                }
                val responseReceivedAtMillisSync = when {
                    measurePingByRequestMeta -> response.receivedResponseAtMillis
                    else -> responseReceivedAtMillis
                }
                // Example: sent at 1000 and received at 1240 give 240 ms.
                val pingMills = responseReceivedAtMillisSync - requestSentAtMillisSync
                loadBalancerResponse.setPingMillis(pingMills)
                emitter.onSuccess(loadBalancerResponse)
            }
        }
    }

}
