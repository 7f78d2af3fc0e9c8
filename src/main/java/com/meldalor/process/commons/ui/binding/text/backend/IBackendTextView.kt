package com.meldalor.process.commons.ui.binding.text.backend

import android.text.InputFilter
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.text.common.InputFilterUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextUpdate
import com.meldalor.process.commons.ui.binding.text.common.TextViewGlue
import io.reactivex.Observable

/** A text field's backend as its binding and its view model see it. */
interface IBackendTextView : IBackendView {
    val rxGlue: Observable<TextViewGlue>

    /** The last text, or null before any. */
    val text: TextUpdate?

    /** The last input filters, or null before any. */
    val inputFilters: InputFilterUpdate?

    fun syncTextWithBackend(text: CharSequence)

    fun syncTextWithFrontend(text: CharSequence)

    fun syncInputFiltersWithBackend(inputFilters: List<InputFilter>)

    fun syncInputFiltersWithFrontend(inputFilters: List<InputFilter>)

    fun setIsInFocus(isInFocus: Boolean)
}
