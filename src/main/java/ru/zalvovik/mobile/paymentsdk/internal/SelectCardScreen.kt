package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment

/** The card choice ([SelectCardFragment]) for the splash's `OpenCards` label. */
internal class SelectCardScreen(private val cardsParams: CardsParams) : FragmentProvider2 {
    override fun createFragment(): Fragment = SelectCardFragment().withArguments("ARG_CARD_PARAMS" to cardsParams)
}
