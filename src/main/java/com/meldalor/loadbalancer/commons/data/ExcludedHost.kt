/*
 * Pairs a server name with a base URL; the data class gives value equality.
 */
package com.meldalor.loadbalancer.commons.data

data class ExcludedHost(val serverName: String, val baseUrl: String) {}
