/*
 * Navigation target for the access-denied activity: the payload goes to the base activity screen,
 * and this class only supplies the intent that starts the activity.
 */
package com.meldalor.splash.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.core.commons.payload.AppAccessDeniedPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.appaccessdenied.view.AppAccessDeniedActivity

/** The access-denied activity (the splash that opens it finishes itself). */
class AppAccessDeniedScreen(payload: AppAccessDeniedPayload) : AppScreen.ActivityScreen<AppAccessDeniedPayload>(payload) {

    /**
     * Only the target class is set on this intent, with no extras added.
     */
    override fun getActivityIntent(context: Context): Intent =
        Intent(context, AppAccessDeniedActivity::class.java)
}
