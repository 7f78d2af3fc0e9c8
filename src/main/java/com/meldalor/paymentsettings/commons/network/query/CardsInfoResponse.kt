package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer of `cards/info`: the card wallet's information text. */
class CardsInfoResponse(
    val text: String? = null,
) : BaseResponse()
