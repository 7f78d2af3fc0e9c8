package com.meldalor.support.ui.screen

import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.support.ui.view.SupportContainerFragment

/** The support section (chat, tickets, contacts): a fresh [SupportContainerFragment] for each payload. */
internal class SupportContainerScreen(payload: SupportContainerPayload) :
    AppScreen.FragmentScreen<SupportContainerFragment, SupportContainerPayload>(payload) {
    override fun getFragment(payload: SupportContainerPayload): SupportContainerFragment =
        SupportContainerFragment.instantiate(payload)
}
