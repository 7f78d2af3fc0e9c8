package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What the e-mail confirmation screen is built from: the address, the SDK's router, the app-wide
 * parts (the error mapper), the payment's e-mail module and the SDK's logging container.
 */
internal class EmailConfirmationDependencies(
    val email: String,
    val paymentDependencies: PaymentScreenDependencies,
    val featureDependencies: FeatureDependencies,
    val module: EmailConfirmationModule,
    val featureComponents: FeatureComponents,
)
