package com.meldalor.core.ui.view.screen

import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.markup.ui.view.MarkupFragment
import com.meldalor.navigation.api.screen.AppScreen

/** A page of markup text: a fresh [MarkupFragment] for each payload. */
class MarkupScreen(payload: MarkupPayload) : AppScreen.FragmentScreen<MarkupFragment, MarkupPayload>(payload) {
    override fun getFragment(payload: MarkupPayload): MarkupFragment = MarkupFragment.instantiate(payload)
}
