/*
 * Implements an RxJava Function4 that combines the payment system, the active offers, the selected
 * offer id and the loyalty actions into an optional OfferState. The inputs arrive untyped and are
 * cast to their expected types. The result is None when there are no offers or the payment system
 * has no amount field. Otherwise it is an Optional of a Selected or NotSelected state.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.Offer
import com.meldalor.form.impl.fon.sdklegacy.model.PromoDepositBonus
import com.meldalor.loyalty.commons.domain.data.LoyaltyActionInfo
import com.meldalor.payments.impl.fon.ui.state.OfferState
import io.reactivex.functions.Function4

internal class OfferStateCombiner<T1, T2, T3, T4, R> : Function4<T1, T2, T3, T4, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(
            paymentSystemSource: T1,
            offersSource: T2,
            selectedOfferIdSource: T3,
            loyaltyActionsSource: T4
    ): R {
        val optPaymentSystem = paymentSystemSource as Optional<PaymentSystemShortInfo>
        val activeOffers = offersSource as List<Offer>
        val optSelectedOfferId = selectedOfferIdSource as Optional<*>
        val loyaltyActions = loyaltyActionsSource as List<LoyaltyActionInfo>

        if (activeOffers.isEmpty()) return None as R

        // A missing payment system is treated the same as one without an amount field, because
        // null is not equal to true.
        if (optPaymentSystem.toNullable()?.hasAmountField != true) return None as R

        // The offer whose id matches the selected id is the chosen one. No match, including an
        // empty selected id, gives NotSelected; for example, offers with ids 1 and 2 and a
        // selected id of 3 give NotSelected.
        return (activeOffers.firstOrNull { it.offerId == optSelectedOfferId.toNullable() }
                ?.let { chosenOffer ->
                    if (!chosenOffer.isDepositPaySystemsEnabled || chosenOffer.depositPaySystems.contains(optPaymentSystem.toNullable()?.ident)) {
                        when (chosenOffer) {
                            is Offer.BonusOffer -> OfferState.Selected.Bonus(
                                    chosenOffer,
                                    chosenOffer.bonusSum
                            )
                            is Offer.PromoOffer -> {
                                // The promo bonus comes from the first loyalty action with the
                                // same actionId. If there is no such action, or it has no deposit
                                // bonus info, the bonus is null.
                                OfferState.Selected.Promo(
                                        chosenOffer,
                                        loyaltyActions
                                                .firstOrNull { it.actionId == chosenOffer.actionId }
                                                ?.depositBonusInfo
                                                ?.let {
                                                    PromoDepositBonus(it.percent, it.maxBonusSum)
                                                })
                            }
                        }
                    } else {
                        // Reached only when the offer restricts payment systems and the current
                        // system's ident is not among those allowed. The allowed list is carried
                        // along with the offer.
                        OfferState.Selected.NotValidForCurrentPaymentSystem(
                                chosenOffer,
                                chosenOffer.depositPaySystems
                        )
                    }
                }
                ?: OfferState.NotSelected).toOptional() as R
    }
}
