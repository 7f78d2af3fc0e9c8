/*
 * Builds an ApiService implementation from the Retrofit instance in apiHolder.config each time it
 * is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ApiServiceProvider(private val apiHolder: LazyDependencies) : () -> ApiService {
    override fun invoke(): ApiService {
        val clientConfig = apiHolder.config
        return clientConfig.retrofit.create(ApiService::class.java)
    }
}
