/*
 * Wraps ILineViewModel.selectFilter as a plain function so that filter selections can be passed as
 * a callback.
 */
package com.meldalor.line.impl.fon.ui.view

import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.meldalor.line.impl.fon.ui.viewmodel.ILineViewModel

internal class SelectFilterFunction(
  private val receiver: ILineViewModel
) : (LineFilterFactory.Data) -> Unit {
  override fun invoke(data: LineFilterFactory.Data) = receiver.selectFilter(data)
}
