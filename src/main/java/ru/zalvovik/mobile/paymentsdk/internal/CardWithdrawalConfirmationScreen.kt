/*
 * Builds the withdrawal confirmation fragment for one saved card. It hands the fragment the card
 * parameters and the chosen pocket as its arguments, and makes a new instance on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** The withdrawal to the saved card [selectedPocket]: its confirmation ([CardWithdrawalConfirmationFragment]). */
internal class CardWithdrawalConfirmationScreen(
    private val cardsParams: CardsParams,
    private val selectedPocket: Pocket,
) : FragmentProvider2 {
    override fun createFragment(): Fragment = CardWithdrawalConfirmationFragment()
        .withArguments("ARG_CARD_PARAMS" to cardsParams, "ARG_SELECTED_POCKET" to selectedPocket)
}
