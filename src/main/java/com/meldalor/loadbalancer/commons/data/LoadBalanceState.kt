/*
 * Chooses a base URL for a server name and request path, and tracks failing hosts so they can be
 * dropped from balancing. getEndpoint tries, in order, a balanced group that supports the path, an
 * unbalanced group, a random available balanced URL, and finally a random configured host.
 * notifyOnServerDown counts invalid responses per host in a shared map and records a host in
 * excludedHosts only once InvalidResponseState allows it. notifyOnServerUp clears both records for
 * that host.
 */
package com.meldalor.loadbalancer.commons.data

import androidx.core.net.toUri
import com.meldalor.core.commons.ext.hostSubdomain
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import java.util.Collections
import java.util.Random

/**
 * Both collections default to synchronized wrappers, but compound steps such as iteration or
 * get-then-update still lock on them explicitly below.
 */
class LoadBalanceState(
    val endpoints: LoadBalanceEndpoints,
    val balancedEndpoints: List<BalancedEndpoints>,
    val unbalancedEndpoints: List<UnbalancedEndpoints>,
    private val randomGenerator: Random,
    private val logger: LoadBalanceLogger,
    private val excludedHosts: MutableSet<ExcludedHost> = Collections.synchronizedSet(mutableSetOf()),
    private val invalidResponseStateByHost: MutableMap<ExcludedHost, InvalidResponseState> = Collections.synchronizedMap(mutableMapOf())
) {

    /**
     * The copy keeps every collaborator and the same invalidResponseStateByHost map, so pending
     * failure counts carry over and only the exclusion set is swapped.
     */
    fun withExcludedHosts(excludedHosts: MutableSet<ExcludedHost>): LoadBalanceState {
        return LoadBalanceState(
            endpoints = this.endpoints,
            balancedEndpoints = this.balancedEndpoints,
            unbalancedEndpoints = this.unbalancedEndpoints,
            randomGenerator = this.randomGenerator,
            logger = this.logger,
            excludedHosts = excludedHosts,
            invalidResponseStateByHost = this.invalidResponseStateByHost
        )
    }

    fun applyExcludedHosts() {
        // Iterating a synchronized set is not atomic, so it is copied under its lock first. Each
        // excluded host is then applied to every balanced group with that server name, whatever
        // paths the group supports.
        synchronized(excludedHosts) { excludedHosts.toList() }
            .forEach { excludedHost ->
                balancedEndpoints
                    .asSequence()
                    .filter { it.serverName == excludedHost.serverName }
                    .forEach { it.applyExcludedHost(excludedHost.baseUrl) }
            }
    }

    fun getEndpoint(serverName: String, path: String, skipRandomUrl: Boolean = false): UrlWithPath? {
        findBalancedEndpoints(serverName, path)?.let { balancedEndpoints ->
            balancedEndpoints.getBalancedUrl(path, serverName)?.let { url ->
                val excludedHost = ExcludedHost(serverName, url.baseUrl)
                // A host with failures that have not yet reached exclusion is logged as, for
                // example, "down 2 3s", meaning two invalid responses and three seconds since the
                // first one.
                val state = invalidResponseStateByHost[excludedHost]?.let { state ->
                    "down ${state.responseCount} ${state.elapsedSeconds}s"
                } ?: "balanced"
                logger.log("URL($serverName, $path) -> [${url.baseUrl.toUri().hostSubdomain()}] ($state)")
                return url
            }
        }

        findUnbalancedEndpoints(serverName)?.let { unbalancedEndpoints ->
            unbalancedEndpoints.getRandomUrl(path)?.let { url ->
                logger.log("URL($serverName, $path) -> [${url.baseUrl.toUri().hostSubdomain()}] (unbalanced)")
                return url
            }
        }

        // With skipRandomUrl set, only the two matching groups are consulted, and the caller gets
        // null instead of a random fallback.
        if (skipRandomUrl) return null

        // This fallback ignores the path, so a URL from any balanced group of this server can be
        // returned.
        val aliveUrls = findAvailableBalancedUrls(serverName)
        if (aliveUrls.isNotEmpty()) {
            val randomUrl = UrlWithPath(serverName, aliveUrls[randomGenerator.nextInt(aliveUrls.size)], path)
            logger.log("URL($serverName, $path) -> [${randomUrl.baseUrl.toUri().hostSubdomain()}] (random-alive)")
            return randomUrl
        }

        // The last resort reads the raw configuration and takes no account of exclusions. It uses
        // the first endpoint for this server that has hosts, building the URL as scheme + "://" +
        // the randomly chosen host url.
        endpoints.endpoints.firstOrNull { it.serverName == serverName && !it.hosts.isNullOrEmpty() }
            ?.let { endpoint ->
                val hosts = endpoint.hosts.orEmpty()
                val randomUrl = UrlWithPath(serverName, "${endpoint.scheme}://${hosts[randomGenerator.nextInt(hosts.size)].url}", path)
                logger.log("URL($serverName, $path) -> [${randomUrl.baseUrl.toUri().hostSubdomain()}] (random)")
                return randomUrl
            }

        logger.log("URL($serverName, $path) -> [NOT FOUND]")
        return null
    }

    fun notifyOnServerDown(serverName: String, baseUrl: String, path: String): Boolean {
        findBalancedEndpoints(serverName, path)?.let { balancedEndpoints ->
            val excludedHost = ExcludedHost(serverName, baseUrl)
            // The lookup, increment, check and removal run under one lock, so concurrent failures
            // for a host each count once. For example, the first failure at 0 s sets count 1; a
            // third at 2 s gives count 3 but is still inside the delay; a fourth at 6 s excludes
            // the host.
            val shouldExclude = synchronized(invalidResponseStateByHost) {
                val state = invalidResponseStateByHost.getOrPut(excludedHost) {
                    InvalidResponseState(System.currentTimeMillis())
                }
                state.responseCount += 1
                state.shouldExclude().also { shouldExclude ->
                    if (shouldExclude) {
                        // Dropping the entry on exclusion means a host that later fails again
                        // starts a fresh count and delay window.
                        invalidResponseStateByHost.remove(excludedHost)
                    }
                }
            }
            if (shouldExclude) {
                excludedHosts.add(excludedHost)
                return balancedEndpoints.notifyOnServerDown(serverName, baseUrl, path)
            }
            // Below the exclusion rule, the group only marks the host as temporarily unavailable.
            return balancedEndpoints.notifyOnServerTemporaryUnavailable(serverName, baseUrl, path)
        }

        // Unbalanced groups do no counting: a single report is passed straight on.
        findUnbalancedEndpoints(serverName)?.let { unbalancedEndpoints ->
            return unbalancedEndpoints.notifyOnServerDown(baseUrl)
        }

        return false
    }

    fun notifyOnServerUp(serverName: String, baseUrl: String, path: String) {
        val excludedHost = ExcludedHost(serverName, baseUrl)
        // Both records are cleared, so a later applyExcludedHosts call will not exclude this host
        // again.
        invalidResponseStateByHost.remove(excludedHost)
        excludedHosts.remove(excludedHost)
        findBalancedEndpoints(serverName, path)?.notifyOnServerUp(serverName, baseUrl, path)
    }

    fun notifyOnServerTemporaryUnavailable(serverName: String, baseUrl: String, path: String) {
        findBalancedEndpoints(serverName, path)?.notifyOnServerTemporaryUnavailable(serverName, baseUrl, path)
    }

    private fun findBalancedEndpoints(serverName: String, path: String): BalancedEndpoints? {
        // find returns the first match in list order, so when several groups of one server support
        // the path, the earlier one wins.
        return balancedEndpoints.find {
            it.serverName == serverName &&
                it.supportsPath(path)
        }
    }

    private fun findUnbalancedEndpoints(serverName: String): UnbalancedEndpoints? {
        return unbalancedEndpoints.find { it.serverName == serverName }
    }

    private fun findAvailableBalancedUrls(serverName: String): List<String> {
        return balancedEndpoints
            .asSequence()
            .filter { it.serverName == serverName }
            .flatMap { it.getAvailableUrls().asSequence() }
            .distinct()
            .toList()
    }

    // A host is excluded only after enough invalid responses spread over a minimum delay.
    class InvalidResponseState(
        private val firstResponseAtMillis: Long
    ) {
        /**
         * This is changed only while the map's lock is held, in notifyOnServerDown.
         */
        var responseCount: Int = 0

        /**
         * Integer division truncates, so 4,999 ms reads as 4 s.
         */
        val elapsedSeconds: Long
            get() = (System.currentTimeMillis() - firstResponseAtMillis) / 1000L

        /**
         * Both limits must hold. Three responses inside 5 s do not exclude the host, and neither
         * does a single response arriving after 10 s.
         */
        fun shouldExclude(): Boolean {
            return responseCount >= INVALID_RESPONSE_THRESHOLD &&
                System.currentTimeMillis() - firstResponseAtMillis >= INVALID_RESPONSE_EXCLUSION_DELAY_MILLIS
        }
    }

    companion object {
        private const val INVALID_RESPONSE_THRESHOLD = 3
        private const val INVALID_RESPONSE_EXCLUSION_DELAY_MILLIS = 5_000L

        /**
         * This state has no endpoints and logging is disabled, so getEndpoint on it logs nothing
         * and returns null.
         */
        val EMPTY_STATE = LoadBalanceState(
            LoadBalanceEndpoints(emptyList()),
            emptyList(),
            emptyList(),
            Random(),
            LoadBalanceLogger(isEnabled = false)
        )

        fun defaultState(
            endpoints: LoadBalanceEndpoints,
            randomGenerator: Random,
            logger: LoadBalanceLogger,
            excludedHosts: MutableSet<ExcludedHost> = Collections.synchronizedSet(mutableSetOf())
        ): LoadBalanceState {
            // No balanced groups are created, so each server starts on an unbalanced group of its
            // configured hosts. The set collapses duplicate scheme-and-host URLs.
            val balancedEndpoints = emptyList<BalancedEndpoints>()

            val unbalancedEndpoints = endpoints.endpoints.map { endpoint ->
                UnbalancedEndpoints(
                    serverName = endpoint.serverName,
                    baseUrls = endpoint.hosts.orEmpty().mapTo(mutableSetOf()) { endpoint.scheme + "://" + it.url },
                    randomGenerator = randomGenerator
                )
            }
            return LoadBalanceState(endpoints, balancedEndpoints, unbalancedEndpoints, randomGenerator, logger, excludedHosts)
        }
    }
}
