package com.meldalor.line.impl.fon.ui

import com.jakewharton.rxrelay2.PublishRelay
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer

/**
 * Hands line types chosen outside the line screen to it. The line screen marks itself active while
 * started; a change is a plain event, so one sent while nobody listens is not kept.
 */
class LineTypeExternalChangeHandler : ILineTypeExternalChangeConsumer, ILineTypeExternalChangeProducer {
    override val rxLineTypeExternalChangeEvent: PublishRelay<LineType> = PublishRelay.create()

    @Volatile
    override var isActive: Boolean = false
}
