/*
 * getConfig bounds one whole load attempt by a single timeout. Inside it, getConfig hands the
 * address list and this object to RequestConfigLoop. requestConfig fetches a single address
 * through RequestConfigFetch on the io dispatcher. The HTTP client, decryptor, mapper and JSON
 * converter are internal, so these helper classes can share this one instance's copies.
 */
package com.solrerix.data.core.config.impl.datasource.external

import com.solrerix.core.common.converter.IJSONConverter
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.core.config.impl.datasource.external.data.ExternalConfigDto
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper
import com.solrerix.domain.core.config.model.ExternalConfig
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient

/**
 * Fetches the sealed config files over HTTP, opens and parses them.
 */
class ExternalConfigRemoteDataSource @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    httpClientBuilder: OkHttpClient.Builder,
    internal val configDecryptor: ConfigDecryptor,
    internal val mapper: ExternalConfigMapper,
    internal val jsonConverter: IJSONConverter,
) : IExternalConfigRemoteDataSource {

    /**
     * The client is built once at construction, so every request shares it. Changes made to the
     * builder after injection do not reach it.
     */
    internal val httpClient: OkHttpClient = httpClientBuilder.build()

    /**
     * The timeout covers the run over all addresses, not each address. When it expires, the block
     * is cancelled and its null becomes the error. For example, 5000 gives "Config not loaded in
     * 5000 ms".
     */
    override suspend fun getConfig(configUrls: List<String>, timeoutMillis: Long): FResult<ExternalConfig> =
        withTimeoutOrNull(timeoutMillis) {
            // The loop runs in the timeout's own coroutine scope, so it is cancelled along with
            // it.
            RequestConfigLoop(configUrls, this@ExternalConfigRemoteDataSource).run(this)
        } ?: FResult.Error(IError.CommonError(TimeoutException("Config not loaded in $timeoutMillis ms")))

    /** The config of one address; null when it answers with an error or no config. */
    internal suspend fun requestConfig(url: String): ExternalConfigDto? = withContext(dispatchersProvider.io) {
        // The fetch runs on the io dispatcher, whichever context the caller used.
        RequestConfigFetch(url, this@ExternalConfigRemoteDataSource).run()
    }
}
