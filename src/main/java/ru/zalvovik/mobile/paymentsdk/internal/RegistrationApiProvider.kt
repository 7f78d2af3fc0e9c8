/*
 * Creates the registration API service from the shared Retrofit instance only on first access, and
 * exposes a lazily built violations state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class RegistrationApiProvider(private val client: NetworkComponent) {
    private val registrationApiServiceLazy = lazy {
        client.retrofit.create(RegistrationApiService::class.java)
    }

    val serviceLazy = lazy(ServiceFactoryLambda)

    val registrationApiService: RegistrationApiService
        get() = registrationApiServiceLazy.value
}
