package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.profile.impl.fon.network.dto.ClientInfoDTO
import com.meldalor.core.profile.impl.fon.network.dto.ProfileDTO
import com.meldalor.core.profile.impl.fon.network.dto.ResponsibleGamingDTO
import com.meldalor.core.session.api.network.response.BaseResponse

/** The client profile answer: contacts, the profile's settings and the responsible-gaming data. */
class ClientProfileResponse(
    val clientInfo: ClientInfoDTO?,
    val profile: ProfileDTO?,
    val responsibleGaming: ResponsibleGamingDTO?
) : BaseResponse()
