package com.meldalor.photo.api.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload

/**
 * Opens the camera screen: the photo taken is written to [resultUri], the file at
 * [resultAbsolutePath].
 */
data class PhotoCapturePayload(
    val resultUri: Uri,
    val resultAbsolutePath: String,
) : BaseScreenPayload(ScreenKind.PHOTO_CAPTURE) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(resultUri, flags)
        out.writeString(resultAbsolutePath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoCapturePayload> = object : Parcelable.Creator<PhotoCapturePayload> {
            override fun createFromParcel(parcel: Parcel) = PhotoCapturePayload(
                resultUri = parcel.readParcelable(Uri::class.java.classLoader)!!,
                resultAbsolutePath = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<PhotoCapturePayload?> = arrayOfNulls(size)
        }
    }
}
