/*
 * A cell width is either a concrete size or left unspecified.
 */
package com.meldalor.event.commons.ui.model

import com.solrerix.ui.core.common.vo.ISizeVO

sealed class EventTableCellWidth {

    data class Value(val size: ISizeVO) : EventTableCellWidth()

    object Unspecified : EventTableCellWidth()
}
