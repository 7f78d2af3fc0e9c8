/*
 * Resolves a request path to a command group and asks the shared LoadTable for an endpoint URL in
 * that group, wrapping the result in UrlWithPath. Health callbacks pass host state changes on to
 * the same table and then report whether the path's group still has an available endpoint. Both
 * URL lookups resolve the group first, so an unmapped path yields null after a log line.
 */
package com.meldalor.loadbalancer.commons.data

import android.net.Uri

import com.meldalor.core.commons.ext.hostSubdomain
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger

import java.util.Random
import java.util.regex.Pattern

class BalancedEndpoints(
    val serverName: String,
    val serviceNameByPath: Map<String, String>,
    val loadTable: LoadTable,
    private val randomGenerator: Random,
    private val logger: LoadBalanceLogger
) {

    /**
     * Uses the serverName argument, not the property, both for the table lookup and for the
     * returned UrlWithPath; the table chooses within the group using a random float in [0, 1).
     */
    fun getBalancedUrl(path: String, serverName: String): UrlWithPath? {
        val service = findCommandGroupByPath(path)
        if (service == null) {
            logger.log("Missing command group for path=\"$path\"")
            return null
        }

        val balancedWithoutHeader =
            loadTable.getBalancedUrl(serverName, service, randomGenerator.nextFloat())
        if (balancedWithoutHeader == null) {
            logger.log("Balanced url is empty for commandGroup=\"$service\"")
            return null
        }

        return UrlWithPath(serverName, balancedWithoutHeader, path)
    }

    /**
     * Synchronized on this instance; unlike getBalancedUrl, it uses the instance's own serverName
     * and hands the Random itself to the table.
     */
    @Synchronized
    fun getRandomUrl(path: String): UrlWithPath? {
        val commandGroup = findCommandGroupByPath(path)
        if (commandGroup == null) {
            logger.log("Missing command group for path=\"$path\"")
            return null
        }

        return loadTable.getRandomUrl(commandGroup, randomGenerator)
            ?.let { UrlWithPath(serverName, it, path) }
            ?: run {
                logger.log("Failed to get random url for path=\"$path\"")
                return@getRandomUrl null
            }
    }

    /**
     *     @return true if there exists at least one more endpoint that is marked as available
     */
    fun notifyOnServerTemporaryUnavailable(serverName: String, baseUrl: String, path: String): Boolean {
        logger.log("Host [${Uri.parse(baseUrl).hostSubdomain()}] rating decreased [$path]")
        // The table is updated before the group is resolved, so an unmapped path still lowers the
        // host's rating but then returns false.
        loadTable.notifyOnServerTemporaryUnavailable(serverName, baseUrl)

        val service = findCommandGroupByPath(path)
        if (service == null) {
            logger.log("Missing command group for path=\"$path\"")
            return false
        }

        return loadTable.hasAvailableEndpoint(serverName, service)
    }

    /**
     * @return true if there exists at least one more endpoint that is marked as available
     */
    fun notifyOnServerDown(serverName: String, baseUrl: String, path: String): Boolean {
        logger.log("Host [${Uri.parse(baseUrl).hostSubdomain()}] marked as NOT available [$path]")
        // The table is printed only when this call returns true.
        if (loadTable.notifyOnServerDown(serverName, baseUrl)) {
            logger.logTableShort(loadTable)
        }

        val service = findCommandGroupByPath(path)
        if (service == null) {
            logger.log("Missing command group for path=\"$path\"")
            return false
        }

        return loadTable.hasAvailableEndpoint(serverName, service)
    }

    fun notifyOnServerUp(serverName: String, baseUrl: String, path: String) {
        // Logging happens only when the table returns true; the path's group is neither checked
        // nor reported here.
        if (loadTable.notifyOnServerUp(serverName, baseUrl)) {
            logger.log("Host [${Uri.parse(baseUrl).hostSubdomain()}] marked as available [$path]")
            logger.logTableShort(loadTable)
        }
    }

    fun supportsPath(path: String): Boolean {
        return findCommandGroupByPath(path) != null
    }

    fun getAvailableUrls(): Set<String> {
        return loadTable.getAvailableUrls(serverName)
    }

    /**
     * Marks the host down under this instance's serverName, ignoring the returned flag and logging
     * nothing.
     */
    fun applyExcludedHost(baseUrl: String) {
        loadTable.notifyOnServerDown(serverName, baseUrl)
    }

    private fun findCommandGroupByPath(path: String): String? {
        if (serviceNameByPath.containsKey(path)) return serviceNameByPath[path]
        if (serviceNameByPath.containsKey("/*")) return serviceNameByPath["/*"]

        for (servicePath in serviceNameByPath.keys) {
            if (Pattern.compile("^$servicePath").matcher(path).find()) {
                return serviceNameByPath[servicePath]
            }
        }

        return null
    }
}
