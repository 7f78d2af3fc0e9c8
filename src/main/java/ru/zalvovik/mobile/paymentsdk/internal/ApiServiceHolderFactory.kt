/*
 * Builds a new ApiServiceHolder around NetworkModule.instance each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ApiServiceHolderFactory : () -> ApiServiceHolder {

    override operator fun invoke(): ApiServiceHolder = ApiServiceHolder(NetworkModule.instance)
}
