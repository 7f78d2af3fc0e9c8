/*
 * Builds a new ConfirmationComponent on each call from the SDK application and a logging component
 * fetched from ServiceLocator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object AppSkFactory : () -> ConfirmationComponent {
    override fun invoke(): ConfirmationComponent =
        ConfirmationComponent(
            InternalZalvovikPaymentSdk.application,
            ServiceLocator.get(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator)
        )
}
