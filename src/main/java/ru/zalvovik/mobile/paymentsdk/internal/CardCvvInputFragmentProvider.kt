/*
 * Builds a new CardCvvInputFragment on each createFragment call and hands the card params and
 * selected pocket to withArguments under the keys ARG_CARD_PARAMS and ARG_SELECTED_POCKET.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class CardCvvInputFragmentProvider(private val cardsParams: CardsParams,
                                    private val selectedPocket: Pocket) :
    FragmentProvider2 {
    override fun createFragment(): Fragment = CardCvvInputFragment()
        .withArguments(
            "ARG_CARD_PARAMS" to cardsParams,
            "ARG_SELECTED_POCKET" to selectedPocket,
        )
}
