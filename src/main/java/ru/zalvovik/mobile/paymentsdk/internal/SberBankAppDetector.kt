/*
 * Reports whether the device is ready for the SPay SDK. Below Android N it answers false without
 * calling the SDK, and if the check throws, the exception is logged and the answer is false.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.os.Build
import spay.sdk.SPaySdkApp

internal class SberBankAppDetector(
    val context: Context,
    loggerFactory: LoggerFactory,
) {

    private val logger = loggerFactory.createLogger("SberBankAppDetector")

    fun isSberBankAppInstalled() = runCatching {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SPaySdkApp.getInstance().isReadyForSPaySdk(context)
    }.onFailure {
        // Non fatal
        logger.logException(it) { "" }
    }.getOrDefault(false)
}
