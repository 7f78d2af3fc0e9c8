/*
 * Ties the blocking update payload to its fragment within the app's FragmentScreen type. The
 * payload goes to the base class, and getFragment passes the one it is given to the fragment's
 * instantiate factory.
 */
package com.meldalor.appupdate.impl.ui.screen

import com.meldalor.appupdate.api.ui.data.AppBlockingUpdatePayload
import com.meldalor.appupdate.impl.ui.view.AppBlockingUpdateFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The blocking update screen: a fresh [AppBlockingUpdateFragment] for each payload. */
class AppBlockingUpdateScreen(payload: AppBlockingUpdatePayload) :
    AppScreen.FragmentScreen<AppBlockingUpdateFragment, AppBlockingUpdatePayload>(payload) {
    override fun getFragment(payload: AppBlockingUpdatePayload): AppBlockingUpdateFragment =
        AppBlockingUpdateFragment.instantiate(payload)
}
