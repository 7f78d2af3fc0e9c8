package com.meldalor.splash.commons.fon.ui.vo

import android.content.pm.ActivityInfo
import android.content.res.Configuration

/** The two orientations the launch screen tells apart: the configuration's and the one it asks the activity for. */
enum class ScreenOrientation(val activityInfoOrientation: Int) {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    companion object {
        /** Landscape for a landscape configuration, portrait for any other (portrait or undefined). */
        fun fromConfigOrientation(orientation: Int): ScreenOrientation =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) LANDSCAPE else PORTRAIT
    }
}
