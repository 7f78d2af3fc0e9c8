package ru.zalvovik.mobile.core.httpclient

/**
 * What a [BasicHttpClient] hands back: the status code and the body as text (null when there is
 * none).
 */
public data class HttpResponse(
    val code: Int,
    val body: String?,
)
