/*
 * Lazily builds the page-load-finished log text; a null URL prints as null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class LoadingPageFinishedLog(private val url: String?) : () -> String {

    override fun invoke(): String {
        return "onLoadingPageFinished: url='$url'"
    }
}
