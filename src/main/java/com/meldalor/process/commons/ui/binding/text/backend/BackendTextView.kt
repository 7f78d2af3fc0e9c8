/*
 * Keeps a text field's state in relays for text, input filters, focus, visibility and the
 * mandatory flag, plus a revalidation relay. These relays and validate are passed into
 * BackendTextFieldValidator, whose validation stream is exposed as rxGlue and mapped to rxIsValid.
 * Callers write through the sync and set methods, which tag text and filter updates as BACKEND or
 * FRONTEND, and read the latest values through the getters.
 */
package com.meldalor.process.commons.ui.binding.text.backend

import android.text.InputFilter
import com.meldalor.process.commons.ui.binding.text.common.FieldUpdateSource
import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewGlue
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class BackendTextView(
  validate: (String, Boolean) -> TextViewValidationData,
  isVisibleByDefault: Boolean,
  isMandatoryByDefault: Boolean
) : IBackendTextView {

  /**
   * Created without a default, so text stays null until the first sync call, and the input filter
   * and focus relays behave the same way.
   */
  private val rxTextChanges = BehaviorRelay.create<TextUpdate>()

  private val rxInputFilterChanges = BehaviorRelay.create<InputFilterUpdate>()

  private val rxFocusChanges = BehaviorRelay.create<Boolean>()

  /**
   * Seeded with defaults, so getIsVisible and getIsMandatory can assert non-null values.
   */
  private val rxVisibilityChanges = BehaviorRelay.createDefault(isVisibleByDefault)

  private val rxIsMandatory = BehaviorRelay.createDefault(isMandatoryByDefault)

  /**
   * A PublishRelay keeps no value, so a revalidate call reaches only observers that are subscribed
   * at that moment.
   */
  private val rxRevalidateSignal = PublishRelay.create<Unit>()

  override val rxGlue: Observable<TextViewGlue> =
    BackendTextFieldValidator(
      rxTextChanges,
      rxInputFilterChanges,
      rxFocusChanges,
      rxVisibilityChanges,
      rxIsMandatory,
      validate,
      rxRevalidateSignal
    )
      .rxValidationData

  // Current text, or an empty one while nothing has been synced yet.
  val textString: CharSequence
    get() = rxTextChanges.value?.text ?: ""

  override fun syncTextWithBackend(text: CharSequence) {
    rxTextChanges.accept(
      TextUpdate(text, FieldUpdateSource.BACKEND)
    )
  }

  /**
   * Writes the same relay as syncTextWithBackend, and only the source tag differs, so downstream
   * code can tell where each value came from.
   */
  override fun syncTextWithFrontend(text: CharSequence) {
    rxTextChanges.accept(
      TextUpdate(text, FieldUpdateSource.FRONTEND)
    )
  }

  override fun syncInputFiltersWithBackend(inputFilters: List<InputFilter>) {
    rxInputFilterChanges.accept(
      InputFilterUpdate(inputFilters, FieldUpdateSource.BACKEND)
    )
  }

  override fun syncInputFiltersWithFrontend(inputFilters: List<InputFilter>) {
    rxInputFilterChanges.accept(
      InputFilterUpdate(inputFilters, FieldUpdateSource.FRONTEND)
    )
  }

  /**
   * Falls back to false until setIsInFocus has been called.
   */
  fun getIsInFocus(): Boolean = rxFocusChanges.value ?: false

  override fun setIsInFocus(isInFocus: Boolean) {
    rxFocusChanges.accept(isInFocus)
  }

  fun getIsMandatory(): Boolean = rxIsMandatory.value!!

  fun setIsMandatory(isMandatory: Boolean) {
    rxIsMandatory.accept(isMandatory)
  }

  fun getIsVisible(): Boolean = rxVisibilityChanges.value!!

  fun setIsVisible(isVisible: Boolean) {
    rxVisibilityChanges.accept(isVisible)
  }

  fun revalidate() {
    rxRevalidateSignal.accept(Unit)
  }

  override val text: TextUpdate?
    get() = rxTextChanges.value

  override val inputFilters: InputFilterUpdate?
    get() = rxInputFilterChanges.value

  override val rxIsValid: Observable<Boolean>
    get() = rxGlue.map { it.isValid }
}
