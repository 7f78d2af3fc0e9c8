package com.meldalor.event.api.domain.controller

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/** Which event's translation plays in the picture-in-picture window, if any. */
interface IPictureInPictureController {

    val rxEventIdInPiPMode: Observable<Optional<Int>>

    fun enablePiPMode(eventID: Int?)

    fun disablePiPMode(eventID: Int?)
}
