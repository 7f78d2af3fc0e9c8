/*
 * Handles one camera permission result. When the system reports that a rationale should be shown,
 * it shows the no-camera error, logs under the client's tag and answers the file chooser with
 * null. In every other case it does nothing.
 */
package com.meldalor.process.web.ui.view

import android.net.Uri
import android.webkit.ValueCallback
import com.tbruyelle.rxpermissions2.Permission
import timber.log.Timber

internal class CameraRationaleHandler(
    private val fragment: ProcessWebFragment,
    private val client: ProcessWebFragment.CustomWebChromeClient,
    private val filePathCallback: ValueCallback<Array<Uri>>
) : (Permission) -> Unit {

    override fun invoke(permission: Permission) {
        if (permission.shouldShowRequestPermissionRationale) {
            fragment.showNoCameraPermissionError()
            Timber.d(client.logTag + " onShowRationale")
            filePathCallback.onReceiveValue(null)
        }
    }
}
