/*
 * A function object that always returns the fixed text onLoadingPageFinished.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object LoadingPageFinishedMessage2 : () -> String {
    override fun invoke(): String = "onLoadingPageFinished"
}
