/*
 * Navigation target for My bets: whenever the router asks for its fragment, it creates a new
 * MyBetsFragment that carries this screen's payload.
 */
package com.meldalor.feature.mybets.impl.ui.screen

import com.meldalor.feature.mybets.impl.ui.view.MyBetsFragment
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.screen.AppScreen

/** My bets: a fresh [MyBetsFragment] for each payload. */
class MyBetsScreen(payload: MyBetsPayload) : AppScreen.FragmentScreen<MyBetsFragment, MyBetsPayload>(payload) {
    override fun getFragment(payload: MyBetsPayload): MyBetsFragment = MyBetsFragment.instantiate(payload)
}
