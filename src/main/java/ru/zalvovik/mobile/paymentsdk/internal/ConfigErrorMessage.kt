/*
 * Formats an init config error message on each invoke; the result must be a ConfigError, or the
 * cast throws.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import spay.sdk.api.InitializationResult

internal class ConfigErrorMessage(private val result: InitializationResult) : () -> String {
    override fun invoke() = "SpaySdk init config error: ${(result as InitializationResult.ConfigError).message}"
}
