/*
 * Turns date-time validation results into the error state of an optional TextInputLayout around a
 * TextView. Each render call posts its update to the field's message queue. It then either clears
 * the error or shows it, based on the result's error mode and whether the user has ever opened the
 * picker dialog.
 */
package com.meldalor.process.commons.fon.ui.bindings.datetime.frontend.renderer

import android.widget.TextView
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeTextViewValidationData
import com.google.android.material.textfield.TextInputLayout

class DateTimeTextViewRenderer(
    private val field: TextView,
    private val textInputLayout: TextInputLayout? = null,
    private val disableErrorWhenEmpty: Boolean = false
) {

    private var pendingInvalidRenderer: Runnable? = null

    fun render(userHasEverOpenedDialog: Boolean, validationData: DateTimeTextViewValidationData) {
        pendingInvalidRenderer?.let { field.removeCallbacks(it) }
        pendingInvalidRenderer = null

        // In NEVER mode an invalid result goes to renderValid, so it clears any shown error just
        // as a valid result does.
        when (validationData) {
            is DateTimeTextViewValidationData.IsValid -> field.post { renderValid() }
            is DateTimeTextViewValidationData.IsInvalid -> {
                when (validationData.errorMode) {
                    DateTimeTextViewValidationData.IsInvalid.ErrorMode.NEVER -> {
                        field.post { renderValid() }
                    }
                    else -> {
                        field.post { renderInvalid(validationData, userHasEverOpenedDialog) }
                    }
                }
            }
        }
    }

    private fun renderValid() {
        textInputLayout?.error = null
        // Only with this flag is the error area switched off as well; otherwise it stays enabled
        // with no text.
        if (disableErrorWhenEmpty) {
            textInputLayout?.isErrorEnabled = false
        }
    }

    private fun renderInvalid(result: DateTimeTextViewValidationData.IsInvalid, userHasEverOpenedDialog: Boolean) {
        // The text is resolved against the field's context at the moment the posted work runs.
        val errorText = result.errorText.get(field.context)
        when (result.errorMode) {
            DateTimeTextViewValidationData.IsInvalid.ErrorMode.NEVER -> {}
            // Until the user has opened the dialog, an invalid value is shown as valid, so the
            // error stays hidden.
            DateTimeTextViewValidationData.IsInvalid.ErrorMode.ALWAYS_AFTER_INITIAL_PICK -> {
                if (userHasEverOpenedDialog) {
                    textInputLayout?.error = errorText
                } else {
                    renderValid()
                }
            }
            else -> {
                textInputLayout?.error = errorText
            }
        }
    }
}
