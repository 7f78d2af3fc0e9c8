package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The merchant's parts of the payment API component ([ComponentProviderLambda]): the SDK's shared
 * services, the stored merchant name and the API key cipher.
 */
internal class MerchantComponent(
    val dependencies: FeatureDependencies,
    val merchantInfoStorage: Lazy<MerchantInfoStorage>,
    val paramsHolder: ApiKeyCipher,
)
