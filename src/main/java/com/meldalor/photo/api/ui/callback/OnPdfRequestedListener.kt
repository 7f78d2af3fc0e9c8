package com.meldalor.photo.api.ui.callback

import android.view.View
import java.io.File

/** Asked by an attachment widget to pick a PDF and copy it into [outputFile]. */
interface OnPdfRequestedListener {
    fun onPdfRequested(widget: View, outputFile: File)
}
