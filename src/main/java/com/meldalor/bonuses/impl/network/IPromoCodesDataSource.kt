package com.meldalor.bonuses.impl.network

import com.meldalor.bonuses.impl.network.query.PromoCodeUseResponse
import io.reactivex.Single

/** Activation of a promo code for the signed-in client (loyalty/usePromocode). */
interface IPromoCodesDataSource {
    fun usePromoCode(promoCode: String): Single<PromoCodeUseResponse>
}
