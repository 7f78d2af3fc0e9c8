package com.meldalor.loyalty.commons.domain.data

import com.meldalor.loyalty.commons.network.dto.ActionDTO
import com.meldalor.loyalty.commons.network.dto.ParticipationStatus
import com.meldalor.loyalty.commons.network.dto.ProgressDTO

/** Action and progress of one promo joined by promoId; either side may be missing. */
data class LoyaltyDTO(
    val promoId: String,
    val status: ParticipationStatus?,
    val action: ActionDTO?,
    val progress: ProgressDTO?,
)
