package com.meldalor.feature.club.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.club.commons.ui.domain.Club
import com.meldalor.feature.club.commons.ui.domain.ClubState

/** A club's row in the clubs list. */
data class ClubVO(val club: Club, val state: ClubState) : IViewObject
