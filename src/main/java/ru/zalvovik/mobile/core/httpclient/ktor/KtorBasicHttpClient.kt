package ru.zalvovik.mobile.core.httpclient.ktor

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

import ru.zalvovik.mobile.core.httpclient.BasicHttpClient
import ru.zalvovik.mobile.core.httpclient.HttpResponse

class KtorBasicHttpClient(private val httpClient: HttpClient) : BasicHttpClient {

    override suspend fun get(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
    ): HttpResponse {
        return httpClient.get {
            url(url)
            // Each map entry becomes one query parameter, and an empty map adds none.
            params.forEach {
                parameter(it.key, it.value)
            }
            headers.forEach {
                header(it.key, it.value)
            }
        }.toDomain()
    }

    override suspend fun post(
        url: String,
        body: String,
        params: Map<String, String>,
        headers: Map<String, String>,
    ): HttpResponse {
        return httpClient.post {
            url(url)
            params.forEach {
                parameter(it.key, it.value)
            }
            headers.forEach {
                header(it.key, it.value)
            }
            // The body string is sent as given, and this method sets no Content-Type header
            // itself.
            setBody(body)
        }.toDomain()
    }

}
