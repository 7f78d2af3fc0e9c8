package com.meldalor.superexpress.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.superexpress.impl.fon.ui.view.SuperexpressContainerFragment

/** The superexpress: a fresh [SuperexpressContainerFragment] (on its superexpress page) for each payload. */
class SuperexpressContainerScreen(payload: SuperexpressPayload) :
    AppScreen.FragmentScreen<SuperexpressContainerFragment, SuperexpressPayload>(payload) {
    override fun getFragment(payload: SuperexpressPayload): SuperexpressContainerFragment =
        SuperexpressContainerFragment.instantiate(payload)
}
