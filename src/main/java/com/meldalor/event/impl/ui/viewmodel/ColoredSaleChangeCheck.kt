/*
 * Maps each timer tick to whether the captured sale change is colored, ignoring the tick value
 * itself.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.event.impl.ui.model.EventSaleChangeState

internal class ColoredSaleChangeCheck(private val eventSaleChange: EventSaleChangeState) : (Long) -> Boolean {
    override fun invoke(tickNumber: Long): Boolean = eventSaleChange.isColored
}
