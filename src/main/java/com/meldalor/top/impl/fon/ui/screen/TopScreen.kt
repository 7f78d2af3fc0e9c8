package com.meldalor.top.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.ui.view.TopFragment

/** The top screen: a fresh [TopFragment] for each payload. */
class TopScreen(payload: TopPayload) : AppScreen.FragmentScreen<TopFragment, TopPayload>(payload) {
    override fun getFragment(payload: TopPayload): TopFragment = TopFragment.instantiate(payload)
}
