package com.meldalor.process.commons.ui.binding.text.common

import com.solrerix.ui.core.common.vo.IStringVO

/** A text field's rules' verdict: valid, or invalid with the error and when to show it. */
sealed class TextViewValidationData {

    object IsValid : TextViewValidationData()

    class IsInvalid(
        val errorText: IStringVO,
        val errorMode: ErrorMode = ErrorMode.ALWAYS_IMMEDIATE
    ) : TextViewValidationData() {

        enum class ErrorMode {
            /** Invalid, but nothing is shown (an empty optional state). */
            NEVER,
            /** Shown while the user types only after a pause; at once when the field is left. */
            ALWAYS_DELAYED,
            /** Shown at once. */
            ALWAYS_IMMEDIATE,
            /** Shown once the field has lost focus. */
            ONLY_WHEN_NOT_IN_FOCUS
        }
    }
}
