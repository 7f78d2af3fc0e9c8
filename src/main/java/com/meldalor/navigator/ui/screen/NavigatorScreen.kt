package com.meldalor.navigator.ui.screen

import android.content.Context
import android.content.Intent
import com.meldalor.core.commons.payload.MainScreenPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.navigator.ui.view.NavigatorActivity

/**
 * The main host, started with the link and the extras the app was opened with (the push and
 * deep-link data, the sponsor-logo position), so it opens the screen they name.
 */
class NavigatorScreen(payload: MainScreenPayload) : AppScreen.ActivityScreen<MainScreenPayload>(payload) {

    override fun getActivityIntent(context: Context): Intent =
        Intent(context, NavigatorActivity::class.java).apply {
            data = payload.data
            payload.bundle?.let(::putExtras)
        }
}
