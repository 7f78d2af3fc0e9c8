package com.welmedor.rtrenderer.android.impl

import android.net.Uri

/**
 * Makes a rich-text address whole: one with a scheme stays as it is, a protocol-relative one gets
 * https, a relative one is put under the site's (domain) or the static files' (origin) base.
 */
class RTUrlResolver(private val domainBaseUrl: String, private val originBaseUrl: String) {

    enum class BaseUrlFallback { DOMAIN, ORIGIN }

    fun resolve(url: String, fallback: BaseUrlFallback): String = when {
        url.isBlank() -> url
        url.startsWith("//") -> "https:$url"
        Uri.parse(url).scheme != null -> url
        else -> {
            val base = if (fallback == BaseUrlFallback.DOMAIN) domainBaseUrl else originBaseUrl
            base.trimEnd('/') + "/" + url.trimStart('/')
        }
    }
}
