package com.meldalor.core.impl.fon.web.ui.view.screen

import com.meldalor.core.impl.fon.web.ui.view.WebFragment
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.AppScreen

/** The in-app web page: a fresh [WebFragment] for each payload. */
internal class WebScreen(payload: WebPayload) : AppScreen.FragmentScreen<WebFragment, WebPayload>(payload) {
    override fun getFragment(payload: WebPayload): WebFragment = WebFragment.instantiate(payload)
}
