/*
 * Server calls for the client's rewards, each answering once through a Single.
 */
package com.meldalor.bonuses.impl.network

import com.meldalor.bonuses.impl.network.query.GetAvailableOffersResponse
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import com.meldalor.bonuses.impl.network.query.GetFreebetsResponse
import com.meldalor.bonuses.impl.network.query.GetFreespinsResponse
import com.meldalor.bonuses.impl.network.query.OfferVersion
import com.meldalor.bonuses.impl.network.query.PromoCodeUseResponse
import com.meldalor.bonuses.impl.network.query.UseBonusResponse
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

/** The client's rewards on the server: free bets, bonuses, casino free spins, offers, bonus and promo-code use. */
internal interface IBonusesDataSourceRx {
    /**
     * When includeInactive is true, used and expired free bets are returned too.
     */
    fun getFreeBets(langIso2: String, includeInactive: Boolean): Single<FallibleInstance<GetFreebetsResponse>>
    fun getBonuses(langIso2: String): Single<FallibleInstance<GetBonusesResponse>>
    fun getFreespins(langIso2: String): Single<FallibleInstance<GetFreespinsResponse>>
    /**
     * Sends the offer versions the app already holds.
     */
    fun getAvailableOffers(langIso2: String, offersVersions: List<OfferVersion>): Single<FallibleInstance<GetAvailableOffersResponse>>
    fun useBonus(rewardID: String): Single<FallibleInstance<UseBonusResponse>>
    /**
     * Unlike the other calls, the response here is not wrapped in FallibleInstance.
     */
    fun usePromoCode(promoCode: String): Single<PromoCodeUseResponse>
}
