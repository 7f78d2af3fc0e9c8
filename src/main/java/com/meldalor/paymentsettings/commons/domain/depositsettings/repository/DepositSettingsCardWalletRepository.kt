/*
 * Wraps the cards data source, turning its raw card responses into CardData lists and card info
 * into CardsInfo, each wrapped in a FallibleInstance. Every successful list load publishes the
 * card count on rxCardsCount, so subscribers see the latest count after a fetch, edit or removal.
 * Edit and remove first call the mutating endpoint and then reload the full list, so callers
 * receive the list as the server returns it after the change.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardsInfo
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import com.meldalor.paymentsettings.commons.domain.depositsettings.util.CardWalletRepositoryUtil
import com.meldalor.paymentsettings.commons.network.ICardsSettingsDataSource
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Single
import javax.inject.Inject

class DepositSettingsCardWalletRepository @Inject constructor(
    private val cardsDataSource: ICardsSettingsDataSource
) : IDepositSettingsCardWalletRepository {

    /**
     * BehaviorRelay keeps the last count and replays it to new subscribers; it holds nothing until
     * the first load.
     */
    override val rxCardsCount: Relay<Int> = BehaviorRelay.create()

    override fun getCards(): Single<FallibleInstance<List<CardData>>> =
        cardsDataSource.load()
            .mapInstance {
                CardWalletRepositoryUtil.map(it.cards)
                    .also { list -> rxCardsCount.accept(list.size) }
                    .asFallibleInstance()
            }
            .onErrorReturn {
                // A failed fetch reports zero cards so count observers are not left with a stale
                // value, and the error is returned as a failed result instead of failing the
                // Single.
                rxCardsCount.accept(0)
                it.asFallibleInstance()
            }

    override fun edit(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ): Single<FallibleInstance<List<CardData>>> =
        cardsDataSource.edit(maskId, cardholderName, cardName, cardMonth, cardYear, isFavorite)
            .flatMap { cardsDataSource.load() }
            .mapInstance {
                CardWalletRepositoryUtil.map(it.cards)
                    .also { list -> rxCardsCount.accept(list.size) }
                    .asFallibleInstance()
            }

    override fun remove(maskId: String): Single<FallibleInstance<List<CardData>>> =
        cardsDataSource.remove(maskId)
            .flatMap { cardsDataSource.load() }
            .mapInstance {
                CardWalletRepositoryUtil.map(it.cards)
                    .also { list -> rxCardsCount.accept(list.size) }
                    .asFallibleInstance()
            }

    override fun getInfo(): Single<FallibleInstance<CardsInfo>> =
        cardsDataSource.getInfo()
            .mapInstance { CardWalletRepositoryUtil.mapInfo(it).asFallibleInstance() }
}
