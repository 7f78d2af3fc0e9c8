/*
 * Maps any timer tick to the line type given at construction, wrapped in an Optional.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.sportbook.api.event.LineType

internal class LineTypeOptionalMapperAlt(
  private val lineType: LineType
) : (Long) -> Optional<LineType> {

  /**
   * The incoming tick is discarded.
   */
  override fun invoke(tick: Long): Optional<LineType> =
    lineType.toOptional()
}
