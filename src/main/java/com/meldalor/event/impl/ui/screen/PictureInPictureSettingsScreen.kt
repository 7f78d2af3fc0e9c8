/*
 * Opens the system's picture-in-picture settings for this app through an activity intent.
 */
package com.meldalor.event.impl.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.meldalor.event.api.ui.data.PictureInPictureSettingsPayload
import com.meldalor.navigation.api.screen.AppScreen

/** The system's picture-in-picture setting of this app. */
class PictureInPictureSettingsScreen(payload: PictureInPictureSettingsPayload) :
    AppScreen.ActivityScreen<PictureInPictureSettingsPayload>(payload) {

    /**
     * The package URI is built from context.packageName, so the settings open on this app's own
     * entry.
     */
    override fun getActivityIntent(context: Context): Intent =
        Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
