/*
 * When invoked, completes a file chooser request with an empty array, meaning no files were
 * picked.
 */
package com.meldalor.process.web.ui.view

import android.net.Uri
import android.webkit.ValueCallback

internal class EmptyFileChooserResult(private val filePathCallback: ValueCallback<Array<Uri>>) : () -> Unit {
    override fun invoke() {
        filePathCallback.onReceiveValue(emptyArray())
    }
}
