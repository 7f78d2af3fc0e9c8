/*
 * Picks a reachable server from the configured endpoints and tracks whether the SDK's own server
 * answers. checkZalvovikEndpoints probes every endpoint in parallel through checkAvailability,
 * which gives the first endpoint a head start and publishes its choice in
 * zalvovikEndpointAvailability. The run retries until some endpoint is chosen, then sends a
 * clickstream event and passes the choice to the SDK manager. checkZalvovikSdkAvailability probes
 * the SDK's initialized server URL and publishes the answer in zalvovikSdkServerAvailability. The
 * synchronous getters only read those two flows, so they reflect whatever the last check
 * published.
 */
package com.meldalor.payments.commons.domain.repository

import android.content.Context
import android.os.SystemClock
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.network.api.network.util.HostChecker
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.payments.commons.domain.model.CheckAvailabilityResult
import com.meldalor.payments.commons.domain.model.ZalvovikEndpointAvailability
import com.meldalor.payments.commons.domain.model.EndpointAvailability.AVAILABLE
import com.meldalor.payments.commons.domain.model.EndpointAvailability.UNAVAILABLE
import com.meldalor.payments.commons.domain.model.EndpointAvailability.UNKNOWN
import com.meldalor.payments.commons.domain.model.IndexedHost
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import timber.log.Timber

class ZalvovikEndpointAvailabilityRepository(
    private val appFeatures: IAppFeatures,
    private val zalvovikSdkManager: IZalvovikSdkManager,
    private val context: Context,
    private val analyticsController: IAnalyticsController
) : IZalvovikEndpointAvailabilityRepository {

    /**
     * Holds None until checkZalvovikSdkAvailability has finished once; after that it holds the
     * last probe result and never returns to None.
     */
    override val zalvovikSdkServerAvailability: MutableStateFlow<Optional<Boolean>> =
        MutableStateFlow(None)
    /**
     * Holds the selected endpoint with its config index; None before the first selection and again
     * at the start of each checkZalvovikEndpoints run until an endpoint is chosen. Readers see a
     * selection as soon as checkAvailability emits it, before the run finishes.
     */
    override val zalvovikEndpointAvailability:
            MutableStateFlow<Optional<IndexedHost>> =
        MutableStateFlow(None)

    override suspend fun checkZalvovikEndpoints() {
        Timber.tag("ZALVOVIK").d("Start checking")

        // Clears the previous selection so the retry loop below cannot end on a stale host, and so
        // getAvailableZalvovikUrl returns null while checking.
        zalvovikEndpointAvailability.emit(None)
        // Indexes are positions in the configured list, not the filtered one, so an unparseable
        // entry leaves a gap; if the first entry fails to parse, no host has index 0 and the
        // primary grace period finds nothing.
        val endpoints = appFeatures.zalvovikEndpoints.orEmpty()
            .mapIndexedNotNull { index, url ->
                UrlData.parse(url)?.let { IndexedHost(index, it) }
            }

        if (endpoints.isEmpty()) {
            zalvovikEndpointAvailability.emit(None)
            // With nothing usable configured, the SDK manager is told there is no server and no
            // analytics event is sent.
            zalvovikSdkManager.saveAvailableZalvovikServers(context, null)
            return
        }

        // First pass: 2100 ms reserved for the primary endpoint, then up to 2900 ms for any
        // endpoint, 5000 ms in total.
        var availabilityResult = checkAvailability(
            indexedHosts = endpoints,
            primaryHostTimeout = PRIORITY_GRACE_TIMEOUT_MILLIS.milliseconds,
            commonTimeout = INITIAL_CHECK_TIMEOUT_MILLIS.milliseconds
        )
        // checkAvailability reports its choice only through zalvovikEndpointAvailability, so the
        // selection is read back from the flow.
        var availableEndpoint: IndexedHost? = zalvovikEndpointAvailability.value.toNullable()

        Timber.tag("ZALVOVIK")
            .d(
                "Availability RESULT [5s]: " +
                        "selected: ${availableEndpoint?.log(true)}, " +
                        "checked: ${availabilityResult.checked.map { it.log() }}"
            )

        // Keep retrying until some endpoint is reported available, one retry per retry period at most
        while (zalvovikEndpointAvailability.value is None) {
            // The loop ends only once a selection is published; while every endpoint stays
            // unreachable it repeats until the coroutine is cancelled. Each retry allows 2100 ms
            // for the primary and 7900 ms for the rest.
            val startedAt = SystemClock.elapsedRealtime()
            availabilityResult = checkAvailability(
                indexedHosts = endpoints,
                primaryHostTimeout = PRIORITY_GRACE_TIMEOUT_MILLIS.milliseconds,
                commonTimeout = RETRY_CHECK_TIMEOUT_MILLIS.milliseconds
            )
            val elapsedTime = (SystemClock.elapsedRealtime() - startedAt).milliseconds
            val balanceTime = RETRY_CHECK_TIMEOUT_MILLIS.milliseconds - elapsedTime
            // checkAvailability already waits out its common timeout, so this extra delay runs
            // only when a pass took less than the retry period and still selected nothing.
            if (balanceTime.inWholeMilliseconds > 0 && zalvovikEndpointAvailability.value is None) {
                delay(balanceTime)
            }
            availableEndpoint = zalvovikEndpointAvailability.value.toNullable()
            Timber.tag("ZALVOVIK")
                .d(
                    "Availability RESULT [10s]: " +
                            "selected: ${availableEndpoint?.log(true)}, " +
                            "checked: ${availabilityResult.checked.map { it.log() }}"
                )
        }

        // Only the last pass is reported, so locationsState describes the pass that produced the
        // selection.
        sendClickStreamEvent(availabilityResult)
        zalvovikSdkManager.saveAvailableZalvovikServers(context, availableEndpoint?.urlData)
        Timber.tag("ZALVOVIK").d("End checking")
    }

    /**
     * Shows the index and the host part before its first dot; a null flag omits the status and is
     * used before a probe has answered. Example: index 2, host "alpha.beta", true gives
     * "[2:alpha:available]".
     */
    private fun IndexedHost.log(isAvailable: Boolean?): String =
        if (isAvailable == null) {
            "[$index:${urlData.host.substringBefore(".")}]"
        } else {
            "[$index:${urlData.host.substringBefore(".")}:${if (isAvailable) "available" else "unavailable"}]"
        }

    /**
     * Same shape, with the status taken from the enum name in lower case, so UNKNOWN prints
     * "unknown".
     */
    private fun ZalvovikEndpointAvailability.log(): String =
        "[$index:${endpointUrl.host.substringBefore(".")}:${availability.name.lowercase()}]"

    private fun sendClickStreamEvent(
        availabilityResult: CheckAvailabilityResult?
    ) {
        // This branch sends only the error status, with no index or endpoint states.
        if (availabilityResult == null) {
            analyticsController.sendClickStreamEvent(
                "ps_follow_location_check",
                mapOf("status" to "error")
            )
            return
        }
        // One character per endpoint in index order: "+" available, "-" unavailable, "*" not checked
        val healthStatus = availabilityResult.checked
            .sortedBy { it.index }
            .joinToString("") {
                // For three endpoints where 0 failed, 1 answered and 2 had not finished, the
                // string is "-+*".
                when (it.availability) {
                    AVAILABLE -> "+"
                    UNAVAILABLE -> "-"
                    else -> "*"
                }
            }
        // Index of the endpoint selected when the event is sent, or an empty value when nothing is
        // selected.
        val startedIndex = zalvovikEndpointAvailability.value
            .toNullable()
            ?.index
            ?.toString()
            .orEmpty()
        analyticsController.sendClickStreamEvent(
            "ps_follow_location_check",
            mapOf(
                "status" to "success",
                "locationIndex" to startedIndex,
                "locationsState" to healthStatus
            )
        )
    }

    override suspend fun checkZalvovikSdkAvailability() {
        // The probe runs on the IO dispatcher; a missing initialized URL yields false without
        // probing, and any throwable is logged and also yields false.
        val available = withContext(Dispatchers.IO) {
            try {
                val url = zalvovikSdkManager.getInitializedServerUrl ?: return@withContext false
                Timber.tag("ZALVOVIK").d("checkZalvovikSdkAvailability checking $url")
                HostChecker.isHostAvailable(url).also {
                    Timber.tag("ZALVOVIK").d("checkZalvovikSdkAvailability available:$it [$url]")
                }
            } catch (e: Throwable) {
                Timber.tag("ZALVOVIK").e(e)
                false
            }
        }
        zalvovikSdkServerAvailability.emit(available.toOptional())
    }

    /**
     * Returns false both when no probe has run yet and when the last probe reported the server
     * unreachable.
     */
    override fun isZalvovikSdkServerAvailable(): Boolean {
        val isAvailable = zalvovikSdkServerAvailability.value.toNullable()
        return isAvailable == true
    }

    /**
     * Compares hosts only, case-insensitively, ignoring scheme, port and path. The configured list
     * is parsed again on every call, so the answer does not depend on a prior check.
     */
    override fun isUrlBelongsZalvovik(url: String): Boolean {
        val urlData = UrlData.parse(url) ?: return false
        val host = urlData.host ?: return false
        val endpoints = appFeatures.zalvovikEndpoints.orEmpty().mapNotNull { UrlData.parse(it) }
        return endpoints.any { it.host.equals(host, ignoreCase = true) }
    }

    /**
     * Null while no endpoint is selected, including the early part of every checkZalvovikEndpoints
     * run.
     */
    override fun getAvailableZalvovikUrl(): UrlData? {
        return zalvovikEndpointAvailability.value.toNullable()?.urlData
    }

    private suspend fun createAvailabilityCheck(
        indexedHost: IndexedHost
    ): ZalvovikEndpointAvailability {
        return try {
            val startedAt = SystemClock.elapsedRealtime()
            Timber.tag("ZALVOVIK").d("check: ${indexedHost.log(null)}")
            // Only scheme, host and port are probed, not the configured path.
            val isHostAvailable = HostChecker.isHostAvailableSuspend(
                indexedHost.urlData.schemeAndHost + indexedHost.urlData.port?.let { ":$it" }.orEmpty()
            )
            val durationMillis = SystemClock.elapsedRealtime() - startedAt
            Timber.tag("ZALVOVIK")
                .d(
                    "host check result: " +
                            "${indexedHost.log(isHostAvailable)}, " +
                            "durationMillis=$durationMillis"
                )
            ZalvovikEndpointAvailability(
                endpointUrl = indexedHost.urlData,
                availability = if (isHostAvailable) AVAILABLE else UNAVAILABLE,
                index = indexedHost.index
            )
        } catch (ce: CancellationException) {
            Timber.tag("ZALVOVIK").d("host check result: ${indexedHost.log(null)}, CANCELLED")
            // Rethrown so that cancelling the job from checkAvailability's finally block ends the
            // probe, instead of recording the host as failed just because time ran out.
            throw ce
        } catch (e: Throwable) {
            Timber.tag("ZALVOVIK").e(e)
            // Any other error is logged and counts as an unreachable host, so the job still
            // appends a result to the shared list.
            ZalvovikEndpointAvailability(
                endpointUrl = indexedHost.urlData,
                availability = UNAVAILABLE,
                index = indexedHost.index
            )
        }
    }

    /**
     * Returns only after commonTimeout has passed, even when an endpoint was chosen earlier, so
     * slower probes can still report. The choice is emitted into zalvovikEndpointAvailability as
     * soon as it is made rather than returned, and the result lists every host in input order.
     */
    private suspend fun checkAvailability(
        indexedHosts: List<IndexedHost>,
        primaryHostTimeout: Duration,
        commonTimeout: Duration
    ): CheckAvailabilityResult = coroutineScope {
        withContext(Dispatchers.IO) {
            // Jobs append results in completion order; update retries on contention, so concurrent
            // appends are not lost.
            val checked = MutableStateFlow<List<ZalvovikEndpointAvailability>>(emptyList())
            val jobs = indexedHosts.map { indexedHost ->
                launch(Dispatchers.IO) {
                    val availability = createAvailabilityCheck(indexedHost)
                    checked.update { prev ->
                        prev + availability
                    }
                }
            }
            val checkAvailabilityStartedAt = System.currentTimeMillis()
            try {
                // The primary endpoint gets a grace period before any other endpoint may be selected
                var selectedAvailabilityCheck = if (primaryHostTimeout > Duration.ZERO) {
                    // This wait lasts the whole grace period even if the primary has already
                    // failed, so a secondary host that answered at 300 ms is selected only at 2100
                    // ms.
                    withTimeoutOrNull(primaryHostTimeout) {
                        takeFirstItemOrNull(checked) {
                            it.availability == AVAILABLE && it.index == PRIMARY_ENDPOINT_INDEX
                        }
                    }
                } else {
                    null
                }
                if (selectedAvailabilityCheck != null) {
                    val indexed = IndexedHost(
                        index = selectedAvailabilityCheck.index,
                        urlData = selectedAvailabilityCheck.endpointUrl
                    )
                    zalvovikEndpointAvailability.emit(indexed.toOptional())
                    Timber.tag("ZALVOVIK").d("SELECTED ${indexed.log(true)}")
                }

                // With the constants this is 2900 ms on the first pass and 7900 ms on retries.
                val additionalCheckTimeout = commonTimeout - primaryHostTimeout

                if (selectedAvailabilityCheck == null) {
                    // Any host may match here, the primary included, and the earliest-finished
                    // available host wins, not the lowest index.
                    selectedAvailabilityCheck = withTimeoutOrNull(additionalCheckTimeout) {
                        takeFirstItemOrNull(checked) {
                            it.availability == AVAILABLE
                        }
                    }
                    if (selectedAvailabilityCheck != null) {
                        val indexed = IndexedHost(
                            index = selectedAvailabilityCheck.index,
                            urlData = selectedAvailabilityCheck.endpointUrl
                        )
                        zalvovikEndpointAvailability.emit(indexed.toOptional())
                        Timber.tag("ZALVOVIK").d("SELECTED ${indexed.log(true)}")
                    }
                }

                // Let the remaining checks run until the common timeout has passed
                val checkTimeMillis = System.currentTimeMillis() - checkAvailabilityStartedAt
                // Example: if the primary is selected at 800 ms on the first pass, about 4200 ms
                // of waiting remain, so probes that are still running can record their results.
                val remaining = commonTimeout.inWholeMilliseconds - checkTimeMillis
                if (remaining > 0) {
                    delay(remaining)
                }
                // Hosts whose probe has not finished by now are reported as UNKNOWN, which the
                // analytics string shows as "*".
                CheckAvailabilityResult(
                    checked = indexedHosts.map { indexedHost ->
                        checked.value.firstOrNull { it.index == indexedHost.index }
                            ?: ZalvovikEndpointAvailability(
                                endpointUrl = indexedHost.urlData,
                                availability = UNKNOWN,
                                index = indexedHost.index
                            )
                    }
                )
            } finally {
                // Cancels any probe still running on every exit, including a timeout of the caller
                // or an exception, so none outlives this call.
                jobs.forEach { job -> job.cancel() }
            }
        }
    }

    /**
     * firstOrNull suspends until a list containing a match appears. Lists only grow, so a match
     * stays present even if emissions are conflated, and a StateFlow never completes, so null
     * comes only from the caller's withTimeoutOrNull. Returns the first match in completion order.
     */
    private suspend fun takeFirstItemOrNull(
        flow: MutableStateFlow<List<ZalvovikEndpointAvailability>>,
        clause: (ZalvovikEndpointAvailability) -> Boolean
    ): ZalvovikEndpointAvailability? {
        return flow
            .firstOrNull { it.any { e -> clause(e) } }
            ?.firstOrNull(clause)
    }

    private companion object {
        /**
         * Grace period for the primary endpoint, counted inside each pass's common timeout.
         */
        private const val PRIORITY_GRACE_TIMEOUT_MILLIS = 2100L
        /**
         * Total length of the first pass.
         */
        private const val INITIAL_CHECK_TIMEOUT_MILLIS = 5000L
        /**
         * Total length of each retry pass, which is also the shortest time between retries.
         */
        private const val RETRY_CHECK_TIMEOUT_MILLIS = 10000L
        /**
         * Config position of the primary endpoint.
         */
        private const val PRIMARY_ENDPOINT_INDEX = 0
    }
}
