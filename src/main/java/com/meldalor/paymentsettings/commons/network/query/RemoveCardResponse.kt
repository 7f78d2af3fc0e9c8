package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer of the card wallet's `RemoveCard` call: its error fields only. */
class RemoveCardResponse : BaseResponse()
