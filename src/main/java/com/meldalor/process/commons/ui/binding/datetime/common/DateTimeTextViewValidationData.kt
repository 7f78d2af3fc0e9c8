/*
 * Result of a date-time validation. It is either valid, or invalid with an error text and a mode
 * that decides when that error is shown.
 */
package com.meldalor.process.commons.ui.binding.datetime.common

import com.solrerix.ui.core.common.vo.IStringVO

sealed class DateTimeTextViewValidationData {

    object IsValid : DateTimeTextViewValidationData()

    /**
     * By default the error text is empty, and the error appears only after the first date-time
     * pick.
     */
    data class IsInvalid(
        val errorText: IStringVO = IStringVO.Plain(""),
        val errorMode: ErrorMode = ErrorMode.ALWAYS_AFTER_INITIAL_PICK,
    ) : DateTimeTextViewValidationData() {
        enum class ErrorMode {
            /**
             *  Never show error
             */
            NEVER,

            /**
             *  Show error immediately
             */
            ALWAYS,

            /**
             *  Show error only after initial date-time picked
             */
            ALWAYS_AFTER_INITIAL_PICK
        }
    }
}
