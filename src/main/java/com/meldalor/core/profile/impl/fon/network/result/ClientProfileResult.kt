package com.meldalor.core.profile.impl.fon.network.result

import com.meldalor.core.profile.impl.fon.network.dto.ClientInfoDTO
import com.meldalor.core.profile.impl.fon.network.dto.ProfileDTO
import com.meldalor.core.profile.impl.fon.network.dto.ResponsibleGamingDTO
import com.meldalor.core.profile.impl.fon.network.query.ClientProfileResponse

/**
 * A successful profile answer. A client profile always has its contacts and profile parts, so
 * their absence fails here rather than later in the mapping.
 */
class ClientProfileResult(response: ClientProfileResponse) {
    val clientInfo: ClientInfoDTO = requireNotNull(response.clientInfo) { "clientInfo missing" }
    val profile: ProfileDTO = requireNotNull(response.profile) { "profile missing" }
    val responsibleGaming: ResponsibleGamingDTO? = response.responsibleGaming
}
