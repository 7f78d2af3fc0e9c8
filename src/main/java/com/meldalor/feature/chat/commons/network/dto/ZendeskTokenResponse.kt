package com.meldalor.feature.chat.commons.network.dto

import com.meldalor.core.session.api.network.response.BaseResponse

/** The Zendesk chat token answer; its result and error code are the base response's. */
class ZendeskTokenResponse : BaseResponse()
