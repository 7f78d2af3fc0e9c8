/*
 * Lists the transient status outcomes the email flow reports next to the current screen. Rejected
 * and TerminalError keep the whole process state, while NonTerminalError keeps only error data.
 */
package com.meldalor.email.impl.fon.ui.viewmodel.data

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.email.impl.fon.domain.handle.EmailHandle

sealed class EmailStatusState {

    object Processing : EmailStatusState()

    object Cancelled : EmailStatusState()

    class NonTerminalError(
        val errorData: ErrorData
    ) : EmailStatusState()

    class Rejected(
        val rejectionCode: Int,
        val processState: EmailHandle.ProcessState
    ) : EmailStatusState()

    class TerminalError(
        val processState: EmailHandle.ProcessState
    ) : EmailStatusState()
}
