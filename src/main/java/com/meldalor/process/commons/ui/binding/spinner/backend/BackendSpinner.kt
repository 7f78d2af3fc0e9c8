/*
 * Holds a spinner's selected option in a relay seeded with defaultValue. Each write is tagged as
 * coming from the backend or the frontend. The relay, together with the inherited visibility,
 * mandatory and revalidation streams, is fed into BackendSpinnerValidator, whose stream is exposed
 * as rxGlue and mapped to rxIsValid.
 */
package com.meldalor.process.commons.ui.binding.spinner.backend

import com.meldalor.process.commons.ui.binding.base.backend.BackendView
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerGlue
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerUpdate
import com.meldalor.process.commons.ui.binding.spinner.common.SpinnerValidationData
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

class BackendSpinner<I>(
  validate: (I, Boolean) -> SpinnerValidationData,
  isVisibleByDefault: Boolean,
  isMandatoryByDefault: Boolean,
  defaultValue: I? = null
) : BackendView(isVisibleByDefault, isMandatoryByDefault),
  IBackendSpinner<I> {

  /**
   * Seeded with defaultValue, so the relay always holds an update and option can read it without a
   * null check, though a null default still yields a null option.
   */
  private val rxValueChanges =
    BehaviorRelay.createDefault(SpinnerUpdate<I>(defaultValue, FieldUpdateSource.BACKEND))

  override val rxGlue: Observable<SpinnerGlue<I>> =
    BackendSpinnerValidator(
      rxValueChanges,
      validate,
      rxVisibilityChanges,
      rxIsMandatory,
      rxRevalidateSignal
    )
      .rxValidationData

  override val option: I?
    get() = rxValueChanges.value.option

  override fun syncOptionWithBackend(option: I) {
    rxValueChanges.accept(
      SpinnerUpdate(option, FieldUpdateSource.BACKEND)
    )
  }

  /**
   * Writes the same relay as syncOptionWithBackend, and only the source tag differs.
   */
  override fun syncOptionWithFrontend(option: I) {
    rxValueChanges.accept(
      SpinnerUpdate(option, FieldUpdateSource.FRONTEND)
    )
  }

  /**
   * The getter builds a new mapped stream on every read.
   */
  override val rxIsValid: Observable<Boolean>
    get() = rxGlue.map { it.isValid }

}
