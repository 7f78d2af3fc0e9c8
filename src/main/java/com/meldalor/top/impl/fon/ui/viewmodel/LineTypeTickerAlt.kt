/*
 * Builds a one-shot delayed source for each line type, using a timer whose first tick
 * LineTypeOptionalMapperAlt replaces with that line type.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

// Emits the line type once, after its update interval has elapsed.
internal object LineTypeTickerAlt : (LineType) -> ObservableSource<out Optional<LineType>> {

  /**
   * The interval first fires after one full period, so the delay is the update interval in
   * milliseconds; firstOrError takes that tick and stops the otherwise endless interval.
   */
  override fun invoke(lineType: LineType): ObservableSource<out Optional<LineType>> =
    Observable.interval(SportbookConst.getUpdateInterval(lineType), TimeUnit.MILLISECONDS)
      .firstOrError()
      .map(LineTypeOptionalMapperAlt(lineType))
      .toObservable()
}
