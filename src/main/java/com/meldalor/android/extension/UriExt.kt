/*
 * Uri helpers that add a query parameter only when its value is present and read path segments and
 * query parameters.
 */
package com.meldalor.android.extension

import android.net.Uri

fun Uri.Builder.appendOptionalQueryParameter(key: String, value: String?): Uri.Builder =
    value?.let { appendQueryParameter(key, it) } ?: this

/**
 * Falls back to the fragment split on slashes when the path is empty, so "#a/b" gives [a, b]. If
 * neither exists, the list is empty.
 */
fun Uri.extractSegments(): List<String> =
    pathSegments.ifEmpty { fragment?.split("/") }.orEmpty()

fun Uri.extractQueryParameters(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    for (name in queryParameterNames) {
        getQueryParameter(name)?.run { map[name] = this }
    }
    return map
}
