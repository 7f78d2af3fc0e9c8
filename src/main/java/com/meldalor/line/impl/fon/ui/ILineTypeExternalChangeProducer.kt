package com.meldalor.line.impl.fon.ui

import com.meldalor.core.sportbook.api.event.LineType
import io.reactivex.Observable

/**
 * The side of the line-type change handler that the line screen listens to: the line types chosen
 * outside it, and whether the line screen is started and listening.
 */
interface ILineTypeExternalChangeProducer {
    val rxLineTypeExternalChangeEvent: Observable<LineType>
    var isActive: Boolean
}
