package com.meldalor.photo.api.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.photo.api.ui.callback.OnPdfRequestedListener
import com.meldalor.photo.api.ui.callback.OnPhotoCaptureRequestedListener
import java.io.File

/**
 * A document photo slot of a process page. A tap asks the page for a photo into a new file (the
 * widget's pending transaction); the page then commits it (the photo taken becomes the widget's)
 * or rolls it back, or sets a picked file directly.
 */
class PhotoAttachmentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onPhotoCaptureRequestedListener: OnPhotoCaptureRequestedListener? = null
    private var onPdfRequestedListener: OnPdfRequestedListener? = null

    /** The file a capture is writing into, until it is committed or rolled back. */
    private var pendingFile: File? = null

    private var photoType: PhotoType = PhotoType.UNSPECIFIED

    /** The attached photo or document, if any. */
    private var attached: File? = null

    val photo: File?
        get() = attached

    init {
        setOnClickListener {
            val listener = onPhotoCaptureRequestedListener ?: return@setOnClickListener
            val file = File(context.cacheDir, "attachment_${id}_${System.currentTimeMillis()}.jpg")
            pendingFile = file
            listener.onPhotoCaptureRequested(this, file, photoType)
        }
    }

    fun setOnPhotoCaptureRequestedListener(listener: OnPhotoCaptureRequestedListener?) {
        onPhotoCaptureRequestedListener = listener
    }

    fun setOnPdfRequestedListener(listener: OnPdfRequestedListener?) {
        onPdfRequestedListener = listener
    }

    fun setPhotoType(type: PhotoType) {
        photoType = type
    }

    fun commitTransaction() {
        pendingFile?.let { attached = it }
        pendingFile = null
    }

    fun rollbackTransaction() {
        pendingFile = null
    }

    fun setPhoto(file: File?) {
        attached = file
    }
}
