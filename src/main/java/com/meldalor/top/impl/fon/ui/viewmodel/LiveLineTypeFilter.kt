/*
 * Predicate that is true only for LineType.LIVE and false for every other line type.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.meldalor.core.sportbook.api.event.LineType

internal object LiveLineTypeFilter : (LineType) -> Boolean {
  override fun invoke(lineType: LineType): Boolean = lineType == LineType.LIVE
}
