package com.meldalor.loyalty.commons.domain.data

import com.meldalor.loyalty.commons.network.dto.ActionDTO
import com.meldalor.loyalty.commons.network.dto.ParticipationStatus

/** An action the client has not declined, with the participation status. */
data class ActionInfo(val status: ParticipationStatus, val action: ActionDTO)
