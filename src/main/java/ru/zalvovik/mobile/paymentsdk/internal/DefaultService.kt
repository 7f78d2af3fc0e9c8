package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The service [DefaultServiceFactory] makes on the SDK's network stack; nothing calls
 * any of its members.
 */
internal class DefaultService(private val sessionProvider: NetworkComponent)
