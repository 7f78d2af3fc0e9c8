package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The pockets of one section over the SDK's network component, as [PocketSourceFactory] builds it.
 */
internal class PocketSource(
    private val sectionName: String,
    private val networkModule: NetworkComponent,
)
