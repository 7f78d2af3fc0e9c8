/*
 * Reports the status of the password-change process apart from which screen is shown: processing,
 * a non-terminal error with its ErrorData, a rejection with its code and process state,
 * cancellation, or a terminal error.
 */
package com.meldalor.passwordchange.commons.ui.viewmodel.data

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle

sealed class PasswordChangeStatusState {

    object Processing : PasswordChangeStatusState()

    class NonTerminalError(val errorData: ErrorData) : PasswordChangeStatusState()

    class Rejected(
        val rejectionCode: Int,
        val processState: PasswordChangeHandle.ProcessState,
    ) : PasswordChangeStatusState()

    object Cancelled : PasswordChangeStatusState()

    class TerminalError(
        val processState: PasswordChangeHandle.ProcessState,
    ) : PasswordChangeStatusState()

}
