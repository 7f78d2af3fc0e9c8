/*
 * Holds the ID of the event in picture-in-picture mode in a BehaviorRelay that starts at None, so
 * subscribers get the current value at once.
 */
package com.meldalor.event.commons.domain.controller

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.event.api.domain.controller.IPictureInPictureController
import com.jakewharton.rxrelay2.BehaviorRelay

import javax.inject.Inject

class PictureInPictureController @Inject constructor() : IPictureInPictureController {

    override val rxEventIdInPiPMode: BehaviorRelay<Optional<Int>> = BehaviorRelay.createDefault(None)

    override fun enablePiPMode(eventID: Int?) {
        rxEventIdInPiPMode.accept(eventID.toOptional())
    }

    override fun disablePiPMode(eventID: Int?) {
        val currentEventID = rxEventIdInPiPMode.value?.toNullable()

        // Only the event currently in PiP can clear it; a null or different ID leaves the value
        // unchanged.
        if (currentEventID != null && eventID == currentEventID) {
            rxEventIdInPiPMode.accept(None)
        }
    }
}
