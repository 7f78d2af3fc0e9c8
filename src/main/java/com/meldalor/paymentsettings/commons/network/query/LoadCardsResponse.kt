package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.paymentsettings.commons.network.dto.CardDTO

/** The answer of `cards/load`: the client's saved cards. */
class LoadCardsResponse(
    val cards: List<CardDTO>? = null,
) : BaseResponse()
