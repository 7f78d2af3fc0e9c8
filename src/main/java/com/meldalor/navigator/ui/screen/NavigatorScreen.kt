package com.meldalor.navigator.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.core.commons.payload.MainScreenPayload
import com.meldalor.navigation.api.screen.AppScreen

/**
 * The main host, started with the link and the extras the app was opened with (the push and
 * deep-link data, the sponsor-logo position), so it opens the screen they name.
 *
 * The host activity is named by its class name: NavigatorActivity is not in the build yet (see the
 * README), so the class cannot be referred to here.
 */
class NavigatorScreen(payload: MainScreenPayload) : AppScreen.ActivityScreen<MainScreenPayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent().setClassName(context, NAVIGATOR_ACTIVITY).apply {
            data = payload.data
            payload.bundle?.let(::putExtras)
        }

    companion object {
        const val NAVIGATOR_ACTIVITY = "com.solrerix.navigator.ui.view.NavigatorActivity"
    }
}
