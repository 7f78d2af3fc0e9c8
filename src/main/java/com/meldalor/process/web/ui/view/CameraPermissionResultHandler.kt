/*
 * Reacts to the result of a camera permission request started by the web file chooser. If the
 * permission is granted, it creates a new .jpg file and stores the chooser callback and the file
 * URI on the fragment. It then opens the photo capture screen with a listener bound to that
 * fragment. Otherwise it shows the no-camera error and answers the chooser with null.
 */
package com.meldalor.process.web.ui.view

import android.net.Uri
import android.webkit.ValueCallback
import com.solrerix.ui.core.common.ext.getUriCompat
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.tbruyelle.rxpermissions2.Permission

internal class CameraPermissionResultHandler(
    private val fragment: ProcessWebFragment,
    private val filePathCallback: ValueCallback<Array<Uri>>,
    private val client: ProcessWebFragment.CustomWebChromeClient
) : (List<Permission>) -> Unit {

    override fun invoke(permissions: List<Permission>) {
        // Only the first entry decides, and an empty list counts as not granted.
        val isCameraPermissionGranted = permissions.firstOrNull()?.granted == true
        if (isCameraPermissionGranted) {
            val imageFile = fragment.createNextFile(".jpg")
            val imageUri = imageFile.getUriCompat(fragment.requireContext(), fragment.appMetaInfo.applicationId)
            // Set before the capture screen opens, so the fragment still holds the callback when
            // the capture result comes back.
            fragment.filePathCallback = filePathCallback
            fragment.outputUri = Uri.fromFile(imageFile)
            val args = PhotoCapturePayload(imageUri, imageFile.absolutePath)
            client.router.openScreen(args, PhotoCaptureResultListener(fragment))
        } else {
            val isRationaleRequestNeeded = permissions.firstOrNull()?.granted == false
            if (isRationaleRequestNeeded) {
                fragment.showNoCameraPermissionError()
                // Answering with null ends the chooser request, so the page is not left waiting
                // for files.
                filePathCallback.onReceiveValue(null)
            } else {
                fragment.showNoCameraPermissionError()
                filePathCallback.onReceiveValue(null)
            }
        }
    }
}
