package com.meldalor.paymentsettings.commons.domain.depositsettings.util

import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import com.meldalor.paymentsettings.commons.network.dto.CardDTO
import com.meldalor.paymentsettings.commons.network.query.CardsInfoResponse

/** Turns the card wallet's answers into its domain models. */
object CardWalletRepositoryUtil {

    /** A card without a mask cannot be named in the wallet calls and is left out; an unreadable expiry part is 0. */
    fun map(cards: List<CardDTO>?): List<CardData> =
        cards.orEmpty().mapNotNull { card ->
            val mask = card.mask ?: return@mapNotNull null
            CardData(
                mask = mask,
                cardholderName = card.cardholderName,
                name = card.cardName,
                expirationMonth = card.cardMonth?.toIntOrNull() ?: 0,
                expirationYear = card.cardYear?.toIntOrNull() ?: 0,
                isFavorite = card.isFavorite == true,
            )
        }

    fun mapInfo(response: CardsInfoResponse): CardsInfo = CardsInfo(response.text)
}
