package com.meldalor.tickets.commons.ui.vo

import com.meldalor.tickets.api.domain.LoyaltyActionInfo

/** A loyalty promotion a ticket's field points at. */
class LoyaltyActionInfoVO(val info: LoyaltyActionInfo)
