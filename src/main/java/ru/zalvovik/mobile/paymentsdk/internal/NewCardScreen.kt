package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The new-card form ([NewCardFragment]) for the payment's cards. */
internal class NewCardScreen(private val cardsParams: CardsParams) : FragmentProvider2 {
    override fun createFragment(): Fragment = NewCardFragment().withArguments("ARG_CARD_PARAMS" to cardsParams)
}
