package com.welmedor.markuprenderer.commons.ui.util

/**
 * Makes the URLs written in markup absolute. A URL with a scheme stays as it is, "//host/path"
 * takes https, and a relative one is joined to the base chosen by the fallback: the site's domain
 * for links, the origin (static files) for images.
 */
class UrlResolver(
    private val domainBaseUrl: String,
    private val originBaseUrl: String
) {

    enum class BaseUrlFallback {
        DOMAIN,
        ORIGIN
    }

    fun resolve(url: String, fallback: BaseUrlFallback): String {
        val trimmed = url.trim()
        return when {
            schemeRegex.containsMatchIn(trimmed) -> trimmed
            trimmed.startsWith("//") -> "https:$trimmed"
            else -> {
                val base = when (fallback) {
                    BaseUrlFallback.DOMAIN -> domainBaseUrl
                    BaseUrlFallback.ORIGIN -> originBaseUrl
                }
                base.trimEnd('/') + "/" + trimmed.trimStart('/')
            }
        }
    }

    private companion object {
        val schemeRegex = "^[a-zA-Z][a-zA-Z0-9+.-]*:".toRegex()
    }
}
