package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of client/getAvailableOffers; an offer the app holds at its version comes back with its details empty. */
class GetAvailableOffersResponse(
    val offers: List<OfferInfo>?,
) : BaseResponse()
