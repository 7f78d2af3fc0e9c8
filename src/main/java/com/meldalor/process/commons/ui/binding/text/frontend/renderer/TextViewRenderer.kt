/*
 * Turns a text field's validation result into calls on an optional ErrorContainer, and does
 * nothing until the field has been focused at least once. render picks an action from the
 * validation type and its ErrorMode, then posts it to the field's message queue, so the container
 * is updated later on the view's thread rather than inside render. A delayed error for a focused
 * field is kept in pendingInvalidRenderer so that the next render call can cancel it.
 */
package com.meldalor.process.commons.ui.binding.text.frontend.renderer

import android.widget.TextView
import com.meldalor.process.commons.ui.binding.text.common.TextViewInfo
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData

class TextViewRenderer(
    private val field: TextView,
    private val errorContainer: ErrorContainer? = null,
    private val disableErrorWhenEmpty: Boolean = false
) {
    /**
     * Receives the rendered state; setErrorEnabled is only ever called with false, from
     * renderValid, when disableErrorWhenEmpty is set.
     */
    interface ErrorContainer {
        fun setError(error: String?)
        fun setErrorEnabled(isErrorEnabled: Boolean)
    }

    /**
     * Delayed invalid render still waiting on the field's queue; cleared when it runs or when
     * render starts again.
     */
    private var pendingInvalidRenderer: Runnable? = null

    fun render(fieldInfo: TextViewInfo, validationData: TextViewValidationData) {
        // Cancelling first means a delayed error queued by an earlier call cannot appear after a
        // newer result, such as text that has since become valid.
        pendingInvalidRenderer?.let { field.removeCallbacks(it) }
        pendingInvalidRenderer = null

        // Before the first focus nothing is posted, so any error the container already shows stays
        // as it is.
        if (fieldInfo.focusInfo.hasEverBeenInFocus) {
            when (validationData) {
                is TextViewValidationData.IsValid -> field.post { renderValid() }
                is TextViewValidationData.IsInvalid -> {
                    when (validationData.errorMode) {
                        TextViewValidationData.IsInvalid.ErrorMode.NEVER -> field.post { renderValid() }

                        TextViewValidationData.IsInvalid.ErrorMode.ALWAYS_DELAYED -> {
                            // True when the last input was at most 3000 ms ago. For example, input
                            // 1000 ms ago gives true, so the old error is cleared now and, if the
                            // field is focused, the new one appears 1500 ms later.
                            val invalidValueDelay = System.currentTimeMillis() -
                                    fieldInfo.inputInfo.timestampMillis <= VALID_AFTER_INPUT_MS

                            if (invalidValueDelay) {
                                field.post { renderValid() }
                            }
                            // While the field is focused the error is shown only after a delay
                            if (fieldInfo.focusInfo.isInFocus) {
                                val r = Runnable {
                                    pendingInvalidRenderer = null
                                    renderInvalid(
                                        validationData,
                                        fieldInfo.focusInfo
                                    )
                                }
                                field.postDelayed(
                                    r,
                                    INVALID_VALUE_RENDER_DELAY_MS
                                )
                                pendingInvalidRenderer = r
                            } else {
                                field.post {
                                    renderInvalid(
                                        validationData,
                                        fieldInfo.focusInfo
                                    )
                                }
                            }
                        }

                        else -> {
                            field.post {
                                renderInvalid(
                                    validationData,
                                    fieldInfo.focusInfo
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun renderValid() {
        errorContainer?.setError(null)
        if (disableErrorWhenEmpty) {
            errorContainer?.setErrorEnabled(false)
        }
    }

    private fun renderInvalid(
        result: TextViewValidationData.IsInvalid,
        focusInfo: TextViewInfo.FocusInfo
    ) {
        // The message is resolved from the field's context when the posted action runs, while
        // focusInfo is the snapshot from the render call that posted it.
        val errorMessage = result.errorText.get(field.context)
        when (result.errorMode) {
            TextViewValidationData.IsInvalid.ErrorMode.ALWAYS_DELAYED, TextViewValidationData.IsInvalid.ErrorMode.ALWAYS_IMMEDIATE -> {
                errorContainer?.setError(errorMessage)
            }

            // While focused nothing is set here, so the container keeps whatever it showed before.
            TextViewValidationData.IsInvalid.ErrorMode.ONLY_WHEN_NOT_IN_FOCUS -> if (!focusInfo.isInFocus) {
                errorContainer?.setError(errorMessage)
            }

            else -> {}
        }
    }

    companion object {
        private const val INVALID_VALUE_RENDER_DELAY_MS = 1500L
        private const val VALID_AFTER_INPUT_MS = 3000L
    }
}
