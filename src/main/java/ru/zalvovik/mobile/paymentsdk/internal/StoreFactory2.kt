package ru.zalvovik.mobile.paymentsdk.internal

internal class StoreFactory2(private val sectionName: String) : (String) -> PocketSource {

    /**
     * The argument is ignored; each call builds a source for sectionName.
     */
    override fun invoke(it: String): PocketSource = PocketSource(
        sectionName = sectionName,
        networkModule = NetworkModule.instance
    )
}
