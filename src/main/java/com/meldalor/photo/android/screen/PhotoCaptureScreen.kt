package com.meldalor.photo.android.screen

import android.content.Context
import android.content.Intent
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.solrerix.photo.android.view.PhotoCaptureActivity

/**
 * The camera ([PhotoCaptureActivity]), started for a result with request code 5, the code the
 * callers' onActivityResult reads.
 */
class PhotoCaptureScreen(payload: PhotoCapturePayload) : AppScreen.ActivityScreen<PhotoCapturePayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent(context, PhotoCaptureActivity::class.java).putExtra(PhotoCaptureActivity.PAYLOAD_KEY, payload)

    override fun getRequestCode(): Int = 5
}
