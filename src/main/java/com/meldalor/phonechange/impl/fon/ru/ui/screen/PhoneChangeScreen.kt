package com.meldalor.phonechange.impl.fon.ru.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.phonechange.impl.fon.ru.ui.view.orchestrator.PhoneChangeOrchestratorFragment

/** The phone change screen: the phone change process's host with its pages. */
internal class PhoneChangeScreen(payload: PhoneChangePayload) :
    AppScreen.FragmentScreen<PhoneChangeOrchestratorFragment, PhoneChangePayload>(payload) {
    override fun getFragment(payload: PhoneChangePayload): PhoneChangeOrchestratorFragment =
        PhoneChangeOrchestratorFragment.instantiate(payload)
}
