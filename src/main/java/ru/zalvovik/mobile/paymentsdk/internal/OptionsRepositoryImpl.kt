package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse

/**
 * The payment's options from the network; the last ones fetched are kept for the readers that
 * cannot wait (the defaults until the first fetch).
 */
internal class OptionsRepositoryImpl(
    private val network: OptionsNetworkApi,
) : OptionsRepository {

    @Volatile
    private var options: OptionsResponse? = null

    override suspend fun fetchOptions(): OptionsResponse =
        network.getOptions().responseData!!.also { options = it }

    override fun getCachedOptions(): OptionsResponse = options ?: OptionsResponse()
}
