package com.meldalor.coupon.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The request id of the sale about to be made. */
class RequestIdResponse(
    val requestId: Long = 0L
) : BaseResponse()
