/*
 * Builds MerchantInfoStorage from the dependencies' context on first access of client, then reuses
 * it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ContextClientHolder(val dependencies: FeatureDependencies) {

    val client: Lazy<MerchantInfoStorage> =
        lazy { MerchantInfoStorage(context = dependencies.context) }

}
