/*
 * Hands the override decision for a URL, which may be null, to the fragment and returns its answer
 * unchanged.
 */
package com.meldalor.process.web.ui.view

import android.net.Uri

internal class SeparateUrlLoadingFilter(private val receiver: ProcessWebFragment) : (Uri?) -> Boolean {
    override fun invoke(url: Uri?): Boolean {
        return receiver.shouldWebViewSeparateOverrideUrlLoading(url)
    }
}
