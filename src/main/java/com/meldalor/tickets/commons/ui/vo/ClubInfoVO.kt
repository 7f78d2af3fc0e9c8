package com.meldalor.tickets.commons.ui.vo

import com.meldalor.tickets.api.domain.ClubInfo

/** A betting club a ticket's field points at. */
class ClubInfoVO(val info: ClubInfo)
