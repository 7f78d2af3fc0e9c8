/*
 * Builds pocket sources that all share the section name given at construction and the shared
 * network module.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PocketSourceFactory(private val sectionName: String) : (String) -> PocketSource {

    override fun invoke(it: String): PocketSource = PocketSource(
        sectionName = sectionName,
        networkModule = NetworkModule.instance
    )
}
