package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SDK's logging container as the screens name its service-locator key: the same
 * [SdkLoggingContainer] instance, made by [SdkLoggingContainer.DefaultSdkCreator] on first use.
 */
internal typealias LoggingComponentKey = SdkLoggingContainer
