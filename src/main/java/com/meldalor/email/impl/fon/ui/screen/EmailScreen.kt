package com.meldalor.email.impl.fon.ui.screen

import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.email.impl.fon.ui.view.orchestrator.EmailOrchestratorFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The e-mail change screen: the e-mail process's host with its pages. */
internal class EmailScreen(payload: EmailPayload) : AppScreen.FragmentScreen<EmailOrchestratorFragment, EmailPayload>(payload) {
    override fun getFragment(payload: EmailPayload): EmailOrchestratorFragment = EmailOrchestratorFragment.instantiate(payload)
}
