/*
 * Supplies the fixed message name onLoadingPageFinished through a singleton function object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LoadingPageFinishedMessage : () -> String {
    override fun invoke(): String = "onLoadingPageFinished"
}
