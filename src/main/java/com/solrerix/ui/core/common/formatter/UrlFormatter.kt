package com.solrerix.ui.core.common.formatter

import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.web.WebDelimiters
import javax.inject.Inject

/**
 * An absolute link is taken as it is; a link starting with "//" gets the base's scheme; any other
 * link is appended to the base with one path delimiter between them.
 */
class UrlFormatter @Inject constructor() : IUrlFormatter {

    override fun format(baseUrl: String, url: String): UrlData? {
        val link = url.trim()
        return when {
            link.contains(WebDelimiters.SCHEME.value) -> UrlData.parse(link)
            link.startsWith(PROTOCOL_RELATIVE_PREFIX) -> {
                val scheme = UrlData.parse(baseUrl)?.scheme ?: DEFAULT_SCHEME
                UrlData.parse(scheme + ":" + link)
            }
            else -> UrlData.parse(
                baseUrl.trim().removeSuffix(WebDelimiters.PATH.value) +
                    WebDelimiters.PATH.value +
                    link.removePrefix(WebDelimiters.PATH.value)
            )
        }
    }

    private companion object {
        const val PROTOCOL_RELATIVE_PREFIX = "//"
        const val DEFAULT_SCHEME = "https"
    }
}
