/*
 * Polls config URLs until one yields an ExternalConfig or the scope stops being active, returning
 * an FResult. Each round tries the URLs in order through source.requestConfig, maps the first
 * non-null DTO, and waits 500 ms before another round.
 */
package com.solrerix.data.core.config.impl.datasource.external

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.domain.core.config.model.ExternalConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class RequestConfigLoop(
    private val configUrls: List<String>,
    private val source: ExternalConfigRemoteDataSource
) {
    suspend fun run(scope: CoroutineScope): FResult<ExternalConfig> {
        // With an empty list the loop would only delay until cancellation, so it throws
        // IllegalArgumentException instead.
        require(configUrls.isNotEmpty()) { "Config URLs not specified" }

        var externalConfig: ExternalConfig? = null
        var lastError: Throwable? = null

        while (scope.isActive && externalConfig == null) {
            // Try each URL in order and stop at the first one that yields a config
            for ((index, url) in configUrls.withIndex()) {
                try {
                    val dto = source.requestConfig(url) ?: continue
                    externalConfig = source.mapper.map(dto)
                    break
                } catch (exception: Exception) {
                    // Only the last URL's exception is kept; failures of earlier URLs are dropped.
                    if (index == configUrls.lastIndex) lastError = exception
                }
            }

            if (externalConfig == null) delay(500L)
        }

        return externalConfig?.let { FResult.Success(it) }
            ?: FResult.Error(
                IError.CommonError(lastError ?: Exception("Can`t load config"))
            )
    }
}
