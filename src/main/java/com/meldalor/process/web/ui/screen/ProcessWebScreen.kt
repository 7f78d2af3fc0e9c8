package com.meldalor.process.web.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.process.web.ui.view.ProcessWebFragment

/** The web process page: sign-up, identification or video identification in the app's web view. */
internal class ProcessWebScreen(payload: ProcessWebPayload) :
    AppScreen.FragmentScreen<ProcessWebFragment, ProcessWebPayload>(payload) {
    override fun getFragment(payload: ProcessWebPayload): ProcessWebFragment = ProcessWebFragment.instantiate(payload)
}
