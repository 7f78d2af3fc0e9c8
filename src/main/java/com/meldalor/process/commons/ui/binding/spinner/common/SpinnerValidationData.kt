/*
 * Models a spinner's validation result as either the singleton IsValid or an IsInvalid, whose
 * error text and ErrorMode default to empty plain text and ALWAYS_AFTER_INITIAL_PICK.
 */
package com.meldalor.process.commons.ui.binding.spinner.common

import com.solrerix.ui.core.common.vo.IStringVO

sealed class SpinnerValidationData {

  data class IsInvalid(
    val errorText: IStringVO = IStringVO.Plain(""),
    val errorMode: ErrorMode = ErrorMode.ALWAYS_AFTER_INITIAL_PICK
  ) : SpinnerValidationData() {
    enum class ErrorMode {
      NEVER,
      ALWAYS,
      ALWAYS_AFTER_INITIAL_PICK
    }
  }

  object IsValid : SpinnerValidationData()

}
