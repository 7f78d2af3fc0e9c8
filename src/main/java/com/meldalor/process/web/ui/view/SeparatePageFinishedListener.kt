/*
 * Forwards a finished page URL, which may be null, to the fragment's handler.
 */
package com.meldalor.process.web.ui.view

internal class SeparatePageFinishedListener(private val receiver: ProcessWebFragment) : (String?) -> Unit {
    override fun invoke(url: String?) {
        receiver.onWebViewSeparatePageFinished(url)
    }
}
