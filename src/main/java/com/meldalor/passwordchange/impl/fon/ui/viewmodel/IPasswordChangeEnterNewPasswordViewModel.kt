package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

/** The new password page of the password change: the field, sending it and leaving. */
interface IPasswordChangeEnterNewPasswordViewModel :
    IBasePasswordChangeViewModel<PasswordChangeViewState.EnterNewPasswordState>,
    IFooterVMDelegate {
    val newPasswordField: IBackendTextView

    fun submit()

    fun cancelProcess()

    fun updateState(state: PasswordChangeViewState.EnterNewPasswordState)
}
