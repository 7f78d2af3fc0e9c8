package com.meldalor.payments.commons.network.request

/** The answer of the payment utility calls (favourites): the client API's error fields and whether the server did the change. */
open class BaseResponse(
    val doBusiness: Boolean? = null,
) : com.meldalor.core.session.api.network.response.BaseResponse()
