package com.meldalor.payments.impl.fon.ui.screen

import androidx.fragment.app.Fragment
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment

/** The payments screen (deposit or withdrawal): a fresh [PaymentFragment] for each payload. */
internal class PaymentScreen(payload: PaymentPayload) :
    AppScreen.FragmentScreen<Fragment, PaymentPayload>(payload) {
    override fun getFragment(payload: PaymentPayload): Fragment = PaymentFragment.instantiate(payload)
}
