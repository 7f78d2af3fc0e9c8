package com.meldalor.payments.impl.fon.ui.screen

import androidx.fragment.app.Fragment
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.impl.fon.ui.view.child.BankSearchFragment

/** The payment form's bank search: a fresh [BankSearchFragment] for each payload. */
internal class BankSearchScreen(payload: BankSearchPayload) :
    AppScreen.FragmentScreen<Fragment, BankSearchPayload>(payload) {
    override fun getFragment(payload: BankSearchPayload): Fragment = BankSearchFragment.instantiate(payload)
}
