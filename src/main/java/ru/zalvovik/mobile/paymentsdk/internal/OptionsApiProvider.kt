/*
 * Lazily creates an OptionsNetworkApi from the shared Retrofit instance and wraps it in one
 * OptionsRepositoryImpl, which getComponent returns on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OptionsApiProvider(
    private val retrofitProvider: NetworkComponent,
) : OptionsRepositoryProvider {

    private val optionsNetworkApi by lazy {
        retrofitProvider.retrofit.create(OptionsNetworkApi::class.java)
    }
    private val optionsRepository: OptionsRepository by lazy {
        OptionsRepositoryImpl(
            network = optionsNetworkApi,
        )
    }

    override fun getComponent(): OptionsRepository =
        optionsRepository
}
