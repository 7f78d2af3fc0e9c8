package com.meldalor.process.commons.fon.ui.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.meldalor.photo.api.data.PhotoType
import java.io.File

/**
 * Opens the photo capture screen for [fragment]'s attachment widget [widgetId]: the photo of
 * [photoType] is written to [outputFile], and the result comes back to [fragment] (request code 5,
 * which its onActivityResult reads) with the widget's id under "source_widget_id".
 */
fun Activity.startTakePhotoIntent(outputFile: File, fragment: Fragment, widgetId: Int, photoType: PhotoType) {
    val payload = PhotoCapturePayload(Uri.fromFile(outputFile), outputFile.absolutePath, photoType, widgetId)
    // The capture activity (com.solrerix.photo) reads its payload under "payload".
    val intent = Intent().setClassName(this, "com.solrerix.photo.android.view.PhotoCaptureActivity")
        .putExtra("payload", payload)
    fragment.startActivityForResult(intent, 5)
}
