/*
 * Parses a URL string into its parts and rebuilds strings from those parts. parse removes
 * whitespace, then takes off the scheme, authority, user info, host, port, path segments, query
 * pairs and fragment in turn, each by splitting on WebDelimiters values. It returns null, with a
 * debug log, at the first blank or malformed part. A result is accepted only if its rebuilt
 * fullUrl matches WebPattern.WEB_URL, so the computed properties also serve as the validation
 * step, and fromParts joins its pieces into one string and hands it to parse.
 */
package com.solrerix.core.common.data

import com.solrerix.core.common.web.WebDelimiters
import com.solrerix.core.common.web.WebPattern
import timber.log.Timber

/**
 * Authority keeps user info and port inside it, while host and port are also stored on their own.
 */
data class UrlData(
    val scheme: String,
    val authority: String,
    val userInfo: String?,
    val host: String,
    val port: String?,
    val pathSegments: List<String>,
    val isPathSuffixNeeded: Boolean,
    val queryParameters: List<Pair<String, String?>>,
    val fragment: String?,
) {
    /**
     * Joins segments with the PATH delimiter and adds one more at the end when isPathSuffixNeeded
     * is set, so segments a and b with the flag set give a, PATH, b, PATH; null when there are no
     * segments.
     */
    val path: String?
        get() = pathSegments
            .takeIf { it.isNotEmpty() }
            ?.joinToString(
                separator = WebDelimiters.PATH.value,
                postfix = if (isPathSuffixNeeded) WebDelimiters.PATH.value else "",
            )

    /**
     * A pair with a null value renders as the bare key, while an empty-string value still keeps
     * its QUERY_PARAMETER delimiter; the pairs are joined by QUERY_PARAMETERS and prefixed with
     * QUERY, or the property is null when the list is empty.
     */
    val query: String?
        get() = queryParameters
            .takeIf { it.isNotEmpty() }
            ?.joinToString(
                separator = WebDelimiters.QUERY_PARAMETERS.value,
                prefix = WebDelimiters.QUERY.value,
                transform = { (key, value) ->
                    value?.let { key + WebDelimiters.QUERY_PARAMETER.value + it } ?: key
                },
            )

    val schemeAndHost: String
        get() = scheme + WebDelimiters.SCHEME.value + host

    val queryParameterNames: List<String>
        get() = queryParameters.map { (key) ->
            key
        }

    val fullUrl: String
        get() = StringBuilder().apply {
            append(scheme)
            append(WebDelimiters.SCHEME.value)
            append(authority)
            // The PATH delimiter follows the authority even when path is null, so a URL with no
            // path still ends in one.
            append(WebDelimiters.PATH.value)
            append(path.orEmpty())
            append(query.orEmpty())
            // A blank fragment is dropped along with its delimiter.
            if (!fragment.isNullOrBlank()) {
                append(WebDelimiters.FRAGMENT.value)
                append(fragment)
            }
        }.toString()

    companion object {

        private const val logTag = "URL_DATA_PARSE"

        fun parse(url: String): UrlData? {
            // Whitespace is removed anywhere in the string, not only at the ends, so embedded
            // spaces vanish instead of causing a rejection.
            val filteredUrl = url.filterNot(Char::isWhitespace)

            if (filteredUrl.isBlank()) {
                Timber.d("$logTag Url isBlank")
                return null
            }

            // substringBefore returns the whole string when the delimiter is missing, so the
            // takeIf turns that case into null, which later defaults to https.
            val scheme = filteredUrl.substringBefore(WebDelimiters.SCHEME.value)
                .takeIf { filteredUrl.contains(WebDelimiters.SCHEME.value) }

            val withoutSchema = filteredUrl.removePrefix(scheme?.let { it + WebDelimiters.SCHEME.value }.orEmpty())

                // Authority runs up to whichever of the PATH, QUERY or FRAGMENT delimiters comes
                // first.
                val authority = withoutSchema
                    .substringBefore(WebDelimiters.PATH.value)
                    .substringBefore(WebDelimiters.QUERY.value)
                    .substringBefore(WebDelimiters.FRAGMENT.value)

                if (authority.isBlank()) {
                    Timber.d("$logTag authority Url \"$url\" isBlank")
                    return null
                }

                    val userInfo = authority.substringBefore(WebDelimiters.USER_INFO.value)
                        .takeIf { authority.contains(WebDelimiters.USER_INFO.value) }

                        // Removes the user info, cuts at the first PORT delimiter, then drops the
                        // USER_INFO delimiter; substringAfter leaves the string unchanged when
                        // that delimiter is absent.
                        val host = authority
                            .removePrefix(userInfo.orEmpty())
                            .substringBefore(WebDelimiters.PORT.value)
                            .substringAfter(WebDelimiters.USER_INFO.value)

                        if (host.isBlank()) {
                            Timber.d("$logTag host Url \"$url\" isBlank")
                            return null
                        }

                            // Port is everything after the first PORT delimiter in the
                            // host-and-port text, or null when there is none.
                            val port = authority.removePrefix(userInfo.orEmpty()).removePrefix(WebDelimiters.USER_INFO.value)
                                .let { hostAndPort ->
                                    hostAndPort.substringAfter(WebDelimiters.PORT.value)
                                        .takeIf { hostAndPort.contains(WebDelimiters.PORT.value) }
                                }

                                // Leaves only the path text by removing the scheme, the authority
                                // and one leading PATH delimiter, then cutting off anything from
                                // the query or fragment onward.
                                val withoutAuthority = filteredUrl
                                    .removePrefix(scheme?.let { it + WebDelimiters.SCHEME.value }.orEmpty())
                                    .removePrefix(authority)
                                    .removePrefix(WebDelimiters.PATH.value)
                                    .substringBefore(WebDelimiters.QUERY.value)
                                    .substringBefore(WebDelimiters.FRAGMENT.value)

                                val isPathSuffixNeeded = withoutAuthority.endsWith(WebDelimiters.PATH.value)

                                val pathSegments = withoutAuthority
                                    .removeSuffix(WebDelimiters.PATH.value)
                                    .takeIf(String::isNotBlank)
                                    ?.split(WebDelimiters.PATH.value)

                                // An empty segment comes from adjacent PATH delimiters or an extra
                                // leading one, and the URL is rejected.
                                if (pathSegments?.contains("") == true) {
                                    Timber.d("$logTag Url \"$url\" contains empty pathSegment")
                                    return null
                                }

                                    // Splits only after the first QUERY delimiter that comes
                                    // before the fragment. An entry without QUERY_PARAMETER gets a
                                    // null value, and a bare QUERY delimiter yields one pair with
                                    // an empty key and a null value.
                                    val queryParameters = filteredUrl
                                        .substringBefore(WebDelimiters.FRAGMENT.value)
                                        .takeIf { it.contains(WebDelimiters.QUERY.value) }
                                        ?.substringAfter(WebDelimiters.QUERY.value)
                                        ?.split(WebDelimiters.QUERY_PARAMETERS.value)
                                        ?.map { entry ->
                                            entry.substringBefore(WebDelimiters.QUERY_PARAMETER.value) to
                                                entry.takeIf { it.contains(WebDelimiters.QUERY_PARAMETER.value) }
                                                    ?.substringAfter(WebDelimiters.QUERY_PARAMETER.value)
                                        }

                                    val fragment = filteredUrl
                                        .substringAfter(WebDelimiters.FRAGMENT.value)
                                        .takeIf { filteredUrl.contains(WebDelimiters.FRAGMENT.value) }

                return UrlData(
                    scheme = scheme ?: "https",
                    authority = authority,
                    userInfo = userInfo,
                    host = host,
                    port = port,
                    pathSegments = pathSegments ?: emptyList(),
                    isPathSuffixNeeded = isPathSuffixNeeded,
                    queryParameters = queryParameters ?: emptyList(),
                    fragment = fragment,
                ).takeIf {
                    // The whole rebuilt fullUrl must match WEB_URL for the parse to succeed.
                    WebPattern.WEB_URL.matcher(it.fullUrl).matches()
                } ?: let {
                    Timber.d("$logTag Url \"$url\" doesn't match WebPattern.WEB_URL")
                    null
                }
        }

        // Drops a trailing SCHEME delimiter from the scheme so it is not doubled, drops a trailing
        // PATH delimiter from ssp and then cuts ssp at any FRAGMENT delimiter; a blank fragment is
        // left out.
        fun fromParts(
            scheme: String,
            ssp: String,
            fragment: String?,
        ): UrlData? = parse(
            url = scheme.removeSuffix(WebDelimiters.SCHEME.value) +
                WebDelimiters.SCHEME.value +
                ssp
                    .removeSuffix(WebDelimiters.PATH.value)
                    .substringBefore(WebDelimiters.FRAGMENT.value) +
                fragment?.takeIf(String::isNotBlank)
                    ?.let {
                        // One leading FRAGMENT delimiter is removed before it is added back, so a
                        // fragment given with or without it yields the same URL.
                        WebDelimiters.FRAGMENT.value + fragment.removePrefix(WebDelimiters.FRAGMENT.value)
                    }
                    .orEmpty(),
        )
    }
}
