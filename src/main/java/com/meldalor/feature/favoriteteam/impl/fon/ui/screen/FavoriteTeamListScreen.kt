/*
 * Turns a FavoriteTeamListPayload into the sheet the navigation layer opens: the constructor hands
 * the payload to BaseDialogScreen, and getDialogFragment builds the fragment from a payload
 * through FavoriteTeamListFragment.instantiate.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.screen

import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamListFragment
import com.meldalor.navigation.api.screen.BaseDialogScreen

/** The favourite team list, as a sheet over the screens. */
class FavoriteTeamListScreen(payload: FavoriteTeamListPayload) :
    BaseDialogScreen<FavoriteTeamListFragment, FavoriteTeamListPayload>(payload) {

    override fun getDialogFragment(payload: FavoriteTeamListPayload) = FavoriteTeamListFragment.instantiate(payload)
}
