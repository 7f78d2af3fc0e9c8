package com.meldalor.loadbalancer.commons.data

/**
 * A host chosen for a server name, with the path requested on it.
 */
data class UrlWithPath(
    val serverName: String,
    val baseUrl: String,
    val path: String,
) {
    val fullUrl: String
        get() = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}
