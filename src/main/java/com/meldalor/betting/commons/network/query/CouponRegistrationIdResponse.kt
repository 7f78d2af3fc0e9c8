package com.meldalor.betting.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The request id of the bet about to be registered (0 when the server gave none). */
class CouponRegistrationIdResponse(
    val requestId: Long = 0L
) : BaseResponse()
