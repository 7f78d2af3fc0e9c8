// Stand-in for the bank-pay SDK (SPaySDK, spay.sdk.api.InitializationResult): the outcome of
// SPaySdkApp.initialize.
package spay.sdk.api

sealed class InitializationResult {
    object Success : InitializationResult()

    data class ConfigError(val message: String) : InitializationResult()
}
