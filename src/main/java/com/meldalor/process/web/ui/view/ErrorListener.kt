/*
 * Passes each ErrorWithRedirect to the fragment's showError when used as a function value.
 */
package com.meldalor.process.web.ui.view

import com.meldalor.process.web.ui.vo.ErrorWithRedirect

internal class ErrorListener(private val receiver: ProcessWebFragment) : (ErrorWithRedirect) -> Unit {
    override fun invoke(it: ErrorWithRedirect) {
        receiver.showError(it)
    }
}
