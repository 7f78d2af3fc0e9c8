package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

/** The new password page of the password recovery: the field and sending it. */
interface IPasswordRecoveryNewPassViewModel :
    IBasePasswordRecoveryViewModel<PasswordRecoveryViewState.SetPasswordViewState>,
    IFooterVMDelegate {
    val passwordField: IBackendTextView

    fun submit()
}
