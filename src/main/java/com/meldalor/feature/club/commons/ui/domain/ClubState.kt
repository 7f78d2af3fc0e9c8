package com.meldalor.feature.club.commons.ui.domain

import com.solrerix.ui.core.common.vo.IStringVO

/** A club as shown to the user: address, hours and, where the user's location is known, the distance to it. */
class ClubState(
    val id: Int,
    val address: IStringVO,
    val schedule: IStringVO,
    val distance: IStringVO?
)
