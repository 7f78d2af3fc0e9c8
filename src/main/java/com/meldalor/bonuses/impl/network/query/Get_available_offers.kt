/*
 * Tests whether an OfferInfo holds no values in a fixed set of its fields.
 */
package com.meldalor.bonuses.impl.network.query

@Suppress("ComplexCondition")
internal fun checkOfferDidNotChanged(offer: OfferInfo): Boolean = with(offer) { bonusId == null
        && bonusSum == null
        && expireTime == null
        && bonusShortDescription == null
        && bonusFullDescription == null
        && bonusRulesUrl == null
        && offerText == null
        && bonusDepositCurrencyId == null
        && minDepositSum == null
        && bonusFromDepositOrdinalNumber == null
        && bonusToDepositOrdinalNumber == null }
