package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SDK's logging container as the screens name its service-locator key: the same
 * [SdkContainer2] instance, made by [SdkContainer2.DefaultSdkCreator] on first use.
 */
internal typealias LoggingComponentKey = SdkContainer2
