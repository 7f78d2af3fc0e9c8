/*
 * Contract between the send-code screen and its view model: the view observes flows for code
 * length, resend timer, header, submit state and clear requests, and reports input back through
 * these callbacks.
 */
package com.solrerix.ui.password_recovery.impl.sendcode

import com.solrerix.ui.footer.api.IFooterVMDelegate
import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel
import com.solrerix.ui.password_recovery.widget.sendcode.ResendTimerVO
import com.solrerix.ui.password_recovery.widget.sendcode.SendCodeHeaderVO
import kotlinx.coroutines.flow.Flow

interface IPasswordRecoverySendCodeViewModel : IBasePasswordRecoveryViewModel,
    IFooterVMDelegate {
    val requiredCodeLength: Flow<Int>

    val resendTimerState: Flow<ResendTimerVO>

    val headerState: Flow<SendCodeHeaderVO>

    fun isSubmitButtonEnabled(): Flow<Boolean>

    val clearCodeEvent: Flow<Unit>

    fun onResendCodeClick()

    fun onSubmitButtonClick(code: String)

    /**
     * Receives the current entered length on every text change, even while the code is still
     * incomplete.
     */
    fun updateInsertedCodeLength(codeLength: Int)

    fun onCodeEntered(code: String)

    fun onWrongCodeErrorDialogDismiss()
}
