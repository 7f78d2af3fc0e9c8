package com.meldalor.photo.api.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens the camera screen: the photo taken is written to [resultUri], the file at
 * [resultAbsolutePath]; a process page's attachment widget also names the document ([photoType])
 * and itself ([sourceWidgetId], returned with the result).
 */
data class PhotoCapturePayload(
    val resultUri: Uri,
    val resultAbsolutePath: String,
    val photoType: PhotoType = PhotoType.UNSPECIFIED,
    val sourceWidgetId: Int = View.NO_ID,
) : BaseScreenPayload(ScreenKind.PHOTO_CAPTURE) {

    /** Where the camera screen writes the picture. */
    val pictureUri: Uri get() = resultUri

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(resultUri, flags)
        out.writeString(resultAbsolutePath)
        out.writeString(photoType.name)
        out.writeInt(sourceWidgetId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoCapturePayload> = object : Parcelable.Creator<PhotoCapturePayload> {
            override fun createFromParcel(parcel: Parcel) = PhotoCapturePayload(
                resultUri = parcel.readParcelable(Uri::class.java.classLoader)!!,
                resultAbsolutePath = parcel.readString()!!,
                photoType = PhotoType.valueOf(parcel.readString()!!),
                sourceWidgetId = parcel.readInt(),
            )

            override fun newArray(size: Int): Array<PhotoCapturePayload?> = arrayOfNulls(size)
        }
    }
}
