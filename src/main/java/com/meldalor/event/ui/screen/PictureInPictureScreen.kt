/*
 * Turns the screen's payload into an explicit intent for the picture-in-picture activity, stored
 * as an extra under that activity's PAYLOAD_KEY, so the activity must read it back with the same
 * key.
 */
package com.meldalor.event.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.event.ui.view.PictureInPictureActivity

/** The event's translation in a picture-in-picture window ([PictureInPictureActivity]). */
class PictureInPictureScreen(payload: PictureInPicturePayload) :
    AppScreen.ActivityScreen<PictureInPicturePayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent(context, PictureInPictureActivity::class.java).putExtra(PictureInPictureActivity.PAYLOAD_KEY, payload)
}
