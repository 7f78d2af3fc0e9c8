package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application

/**
 * The confirmation's container on the application and the SDK's logging container, as
 * [AppSkFactory] builds it.
 */
internal class ConfirmationComponent(
    private val application: Application,
    private val loggingComponent: LoggingComponentKey,
)
