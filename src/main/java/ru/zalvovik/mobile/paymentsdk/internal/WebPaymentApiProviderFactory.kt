/*
 * Builds a new WebPaymentApiProvider on the shared NetworkModule instance each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Creates the WebPaymentApiProvider instance.
 */
internal object WebPaymentApiProviderFactory : () -> WebPaymentApiProvider {

    override operator fun invoke(): WebPaymentApiProvider =
        WebPaymentApiProvider(NetworkModule.instance)
}
