/*
 * Converts a Ktor response into the domain HttpResponse, keeping the numeric status code and the
 * full text body.
 */
@file:JvmName("KtorBasicHttpClientKt")

package ru.zalvovik.mobile.core.httpclient.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

internal suspend fun HttpResponse.toDomain(): ru.zalvovik.mobile.core.httpclient.HttpResponse {
    return ru.zalvovik.mobile.core.httpclient.HttpResponse(status.value, bodyAsText())
}
