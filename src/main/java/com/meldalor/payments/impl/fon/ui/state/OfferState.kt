/*
 * Models whether an offer is chosen and, if so, which kind of selection it is, carrying a bonus
 * sum, an optional promo deposit bonus, or the accepted payment system idents.
 */
package com.meldalor.payments.impl.fon.ui.state

import com.solrerix.domain.bonuses.model.Offer
import com.meldalor.form.impl.fon.sdklegacy.model.PromoDepositBonus
import java.math.BigDecimal

internal sealed class OfferState {

    sealed class Selected : OfferState() {

        /**
         * Each selected variant carries its offer, so callers can read it without matching the
         * specific case.
         */
        abstract val offer: Offer

        data class Bonus(
            override val offer: Offer,
            val bonusSum: BigDecimal
        ) : Selected()

        data class Promo(
            override val offer: Offer,
            val promoDepositBonus: PromoDepositBonus?
        ) : Selected()

        /**
         * The offer stays selected even though the current payment system does not match, and the
         * list holds the idents that do.
         */
        data class NotValidForCurrentPaymentSystem(
            override val offer: Offer,
            val validPaymentSystemIdents: List<String>
        ) : Selected()
    }

    object NotSelected : OfferState()
}
