package com.meldalor.feature.quickgames.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of quickGames/getLobbyUrl: the lobby address, absent when the server has none. */
class GetLobbyUrlResponse(
    val url: String?,
) : BaseResponse()
