package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Static endpoint
 *
 */
public open class StaticEndpoint(val url: String) : Marker
