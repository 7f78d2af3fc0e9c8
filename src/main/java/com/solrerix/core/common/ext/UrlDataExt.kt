/*
 * Extension functions that return edited copies of an immutable UrlData through copy(): they add,
 * replace or remove path segments and query parameters, or swap the host. Each function returns
 * either a copy or the unchanged receiver, so calls can be chained in any order. Query parameters
 * are an ordered list of pairs, so a key can repeat unless a map is built.
 */
package com.solrerix.core.common.ext

import com.solrerix.core.common.data.UrlData
import com.solrerix.core.common.web.WebDelimiters

/**
 * One leading and one trailing path delimiter are stripped before splitting, so no empty edge
 * segments appear. Inner doubled delimiters still yield empty segments. isPathSuffixNeeded
 * reflects only this value's ending.
 */
fun UrlData.appendPath(value: String): UrlData {
    return this.copy(
        pathSegments = pathSegments + value
            .removePrefix(WebDelimiters.PATH.value)
            .removeSuffix(WebDelimiters.PATH.value)
            .split(WebDelimiters.PATH.value),
        isPathSuffixNeeded = value.endsWith(WebDelimiters.PATH.value),
    )
}

/**
 * No check for an existing key, so duplicates can appear; getQueryParameter then returns the first
 * match.
 */
fun UrlData.appendQueryParameter(key: String, value: String): UrlData {
    return this.copy(
        queryParameters = queryParameters + (key to value),
    )
}

fun UrlData.appendQueryParameters(params: Map<String, String>?): UrlData {
    return params?.let {
        this.copy(
            queryParameters = queryParameters + it.toList(),
        )
    } ?: this
}

/**
 * Only appends query parameters from input string [queryParamsSting] if they are not already exist in the url.
 * If [shouldOverwrite] is true, overrides parameters that currently exists in the url.
 */
fun UrlData.appendQueryParametersString(
    queryParamsSting: String?,
    shouldOverwrite: Boolean = false,
): UrlData {
    if (queryParamsSting.isNullOrBlank()) return this

    // Without a query delimiter, substringAfter returns the whole string. A piece with no
    // key/value separator keeps its key with a null value.
    val parsedQueryParams = queryParamsSting.substringAfter(WebDelimiters.QUERY.value)
        .split(WebDelimiters.QUERY_PARAMETERS.value)
        .map { param ->
            val key = param.substringBefore(WebDelimiters.QUERY_PARAMETER.value)
            val value = param.substringAfter(WebDelimiters.QUERY_PARAMETER.value).takeIf {
                param.contains(WebDelimiters.QUERY_PARAMETER.value)
            }
            key to value
        }

    // toMap keeps the last value for a repeated key, so duplicates collapse. The resulting map
    // preserves insertion order.
    val currentQueryParams = this.queryParameters.toMap().toMutableMap()

    // A key repeated in the input is written once and then skipped, unless shouldOverwrite lets
    // the later value win.
    parsedQueryParams.forEach { (key, value) ->
        if (key !in currentQueryParams) {
            currentQueryParams[key] = value
        } else if (shouldOverwrite) {
            currentQueryParams[key] = value
        }
    }

    return this.copy(queryParameters = currentQueryParams.toList())
}

fun UrlData.appendOptionalQueryParameter(key: String, value: String?): UrlData {
    return value?.let { appendQueryParameter(key, it) } ?: this
}

fun UrlData.getQueryParameter(key: String): String? {
    return queryParameters.find { it.first == key }?.second
}

/**
 * Returns the path segments, or the fragment split by path delimiters when there are no path segments.
 */
fun UrlData.extractSegments(): List<String> {
    // Falls back to the fragment only when the path is empty.
    return pathSegments.takeUnless(List<String>::isEmpty)
        ?: fragment?.split(WebDelimiters.PATH.value)
        ?: emptyList()
}

fun UrlData.changeHost(value: String): UrlData {
    // Authority is rebuilt from userInfo, the new host and the port, so it stays consistent with
    // host.
    return this.copy(
        authority = userInfo?.let { it + WebDelimiters.USER_INFO.value }.orEmpty() + value +
            port?.let { WebDelimiters.PORT.value + it }.orEmpty(),
        host = value,
    )
}

/**
 * Replaces every equal segment, not just the first.
 */
fun UrlData.replacePathSegment(segmentBefore: String, segmentAfter: String): UrlData {
    return this.copy(
        pathSegments = pathSegments.map {
            if (it == segmentBefore) {
                segmentAfter
            } else {
                it
            }
        },
    )
}

/**
 * Removes all equal segments.
 */
fun UrlData.removePathSegment(segment: String): UrlData {
    return this.copy(
        pathSegments = pathSegments.filterNot { it == segment },
    )
}

/**
 * Drops every pair with this key.
 */
fun UrlData.removeQueryParameter(key: String): UrlData {
    return this.copy(
        queryParameters = queryParameters.filterNot { it.first == key },
    )
}

fun UrlData.removePath(): UrlData {
    return this.copy(
        pathSegments = emptyList(),
    )
}

fun UrlData.removeQuery(): UrlData {
    return this.copy(
        queryParameters = emptyList(),
    )
}
