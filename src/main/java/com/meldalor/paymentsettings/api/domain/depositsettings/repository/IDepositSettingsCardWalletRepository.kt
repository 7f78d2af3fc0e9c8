package com.meldalor.paymentsettings.api.domain.depositsettings.repository

import com.jakewharton.rxrelay2.Relay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import io.reactivex.Single

/** The client's saved cards: load, edit, remove (each change answers the reloaded list) and the wallet's info. */
interface IDepositSettingsCardWalletRepository {

    /** The number of cards in the last loaded list. */
    val rxCardsCount: Relay<Int>

    fun getCards(): Single<FallibleInstance<List<CardData>>>

    fun edit(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ): Single<FallibleInstance<List<CardData>>>

    fun remove(maskId: String): Single<FallibleInstance<List<CardData>>>

    fun getInfo(): Single<FallibleInstance<CardsInfo>>
}
