package com.meldalor.photo.android.utils

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.meldalor.photo.api.data.PhotoType

/** The orientation the camera screen is held in for a photo type: portrait for every document. */
object OrientationUtil {

    fun getConfigOrientation(photoType: PhotoType): Int = Configuration.ORIENTATION_PORTRAIT

    fun getRequestedOrientation(photoType: PhotoType): Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
