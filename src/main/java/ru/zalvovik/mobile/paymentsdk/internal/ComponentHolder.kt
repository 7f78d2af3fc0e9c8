/*
 * Holds feature dependencies and builds the bank-app detector once, on first access, from the host
 * context and the navigator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ComponentHolder(
    private val hostProvider: FeatureDependencies,
    private val appConfig: FeatureComponents,
) {

    val sberBankAppDetector: SberBankAppDetector by lazy {
        SberBankAppDetector(
            hostProvider.context,
            appConfig.navigator
        )
    }
}
