/*
 * Outcome of the recovery process as the view model sees it: processing, complete, cancelled,
 * rejected with a code, or failed. Terminal errors keep the whole process state, which
 * PasswordRecoveryProcessError reads for the message. Non-terminal errors carry ready ErrorData
 * plus a code that may mark a wrong captcha.
 */
package com.meldalor.passwordrecovery.commons.ui.viewmodel.data

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle

sealed class PasswordRecoveryStatusState {

    object Processing : PasswordRecoveryStatusState()

    class TerminalError(val errorCode: Int?, val processState: PasswordRecoveryHandle.ProcessState) : PasswordRecoveryStatusState()

    class NonTerminalError(val errorCode: Int?, val errorData: ErrorData) : PasswordRecoveryStatusState()

    class Rejected(val rejectionCode: Int, val processState: PasswordRecoveryHandle.ProcessState) : PasswordRecoveryStatusState()

    object Complete : PasswordRecoveryStatusState()

    object Cancelled : PasswordRecoveryStatusState()

}
