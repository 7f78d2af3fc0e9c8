package com.meldalor.loadbalancer.commons.data

import java.util.Collections
import java.util.Random

/**
 * The hosts of a server name that is not polled for its state: any host that is not known to be
 * down serves every path.
 */
class UnbalancedEndpoints(
    val serverName: String,
    baseUrls: Set<String>,
    private val randomGenerator: Random,
) {
    val urls: Set<String> = baseUrls.toSet()

    private val downUrls: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    fun getRandomUrl(path: String): UrlWithPath? {
        val available = urls.filter { it !in downUrls }
        if (available.isEmpty()) return null
        return UrlWithPath(serverName, available[randomGenerator.nextInt(available.size)], path)
    }

    /**
     * @return true if there exists at least one more endpoint that is not marked as down
     */
    fun notifyOnServerDown(baseUrl: String): Boolean {
        if (baseUrl in urls) downUrls.add(baseUrl)
        return urls.any { it !in downUrls }
    }
}
