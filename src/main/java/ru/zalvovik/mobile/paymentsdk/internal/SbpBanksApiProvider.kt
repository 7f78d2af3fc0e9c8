/*
 * Creates the SBP banks API from the Retrofit instance held in the SDK's config storage.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SbpBanksApiProvider(private val component: SdkContainer) : () -> SbpBanksApi {

    override fun invoke(): SbpBanksApi = component.configStorage.retrofit.create(SbpBanksApi::class.java)
}
