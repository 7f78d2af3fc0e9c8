package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Static endpoint
 *
 */
internal open class StaticEndpoint(val url: String) : Marker
