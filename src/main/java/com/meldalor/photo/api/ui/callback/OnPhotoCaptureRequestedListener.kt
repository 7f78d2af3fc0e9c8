package com.meldalor.photo.api.ui.callback

import android.view.View
import com.meldalor.photo.api.data.PhotoType
import java.io.File

/** Asked by an attachment widget to take a photo of [photoType] into [outputFile]. */
interface OnPhotoCaptureRequestedListener {
    fun onPhotoCaptureRequested(widget: View, outputFile: File, photoType: PhotoType)
}
