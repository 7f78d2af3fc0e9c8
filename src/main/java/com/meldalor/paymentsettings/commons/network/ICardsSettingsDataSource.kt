/*
 * Declares the card wallet's network calls, each a Single of a FallibleInstance.
 * NewCardWalletRepository maps the result of add, and the other calls answer raw response types.
 */
package com.meldalor.paymentsettings.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.paymentsettings.commons.network.dto.AddCardDTO
import com.meldalor.paymentsettings.commons.network.query.CardsInfoResponse
import com.meldalor.paymentsettings.commons.network.query.EditCardResponse
import com.meldalor.paymentsettings.commons.network.query.LoadCardsResponse
import com.meldalor.paymentsettings.commons.network.query.RemoveCardResponse
import io.reactivex.Single

/** The card wallet calls of the client API. */
interface ICardsSettingsDataSource {

    fun load(): Single<FallibleInstance<LoadCardsResponse>>

    fun add(): Single<FallibleInstance<AddCardDTO>>

    /**
     * Month and year are Int here, while EditCardRequest holds them as strings.
     */
    fun edit(
        cardMask: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ): Single<FallibleInstance<EditCardResponse>>

    /**
     * Cards are named by their mask, as in edit.
     */
    fun remove(cardMask: String): Single<FallibleInstance<RemoveCardResponse>>

    fun getInfo(): Single<FallibleInstance<CardsInfoResponse>>
}
