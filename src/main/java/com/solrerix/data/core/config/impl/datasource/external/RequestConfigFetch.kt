/*
 * Performs one blocking GET for a config URL and returns its ExternalConfigDto: the body is
 * decrypted, parsed as a ConfigResponse wrapper and unwrapped, while a non-success status yields
 * null and thrown errors, such as a malformed URL, reach the caller.
 */
package com.solrerix.data.core.config.impl.datasource.external

import com.solrerix.data.core.config.impl.datasource.external.data.ExternalConfigDto
import com.solrerix.data.core.config.impl.datasource.external.remote.response.ConfigResponse
import okhttp3.Request
import java.net.URL

internal class RequestConfigFetch(
    private val url: String,
    private val source: ExternalConfigRemoteDataSource
) {

    suspend fun run(): ExternalConfigDto? {
        return source.httpClient.newCall(
            request = Request.Builder()
                .get()
                .url(URL(url))
                .addHeader("Connection", "close")
                .build()
        ).execute().let { response ->
            if (response.isSuccessful) {
                // string() reads and closes the body; a null at any later step makes run return
                // null.
                response.body
                    ?.string()
                    ?.let(source.configDecryptor::decryptConfig)
                    ?.let { configPlain ->
                        source.jsonConverter.deserialize(
                            ConfigResponse::class.java,
                            configPlain
                        )
                    }
                    ?.config
            } else {
                // Closed explicitly here because string() never runs on this branch.
                response.close()
                null
            }
        }
    }
}
