/*
 * Logs the SPay initialization outcome under the "ZalvovikPaymentSdk" tag. Configuration errors
 * are logged at error level and success at verbose level.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import spay.sdk.api.InitializationResult

/**
 * Обработчик, логирующий результат инициализации SPay SDK
 */
object InitializationResultHandler : (InitializationResult) -> Unit {
    override fun invoke(initRegistry: InitializationResult) {
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        with(loggerFactory.createLogger("ZalvovikPaymentSdk")) {
            // Result types other than ConfigError and Success are not logged.
            if (initRegistry is InitializationResult.ConfigError) {
                logError(ConfigErrorMessage(initRegistry))
            } else if (initRegistry == InitializationResult.Success) {
                logVerbose(SpaySdkInitLogger)
            }
        }
    }
}
