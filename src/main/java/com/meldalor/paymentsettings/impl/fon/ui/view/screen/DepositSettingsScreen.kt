package com.meldalor.paymentsettings.impl.fon.ui.view.screen

import androidx.fragment.app.Fragment
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.paymentsettings.api.ui.data.DepositSettingsPayload
import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment

/** The deposit settings: a fresh [DepositSettingsContainerFragment] (the flow, from its settings page) for each payload. */
internal class DepositSettingsScreen(payload: DepositSettingsPayload) :
    AppScreen.FragmentScreen<Fragment, DepositSettingsPayload>(payload) {
    override fun getFragment(payload: DepositSettingsPayload): Fragment = DepositSettingsContainerFragment()
}
