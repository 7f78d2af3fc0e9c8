package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel

import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode

/** The code page of the password recovery: the code field, sending it and leaving. */
interface IPasswordRecoverySendCodeViewModel :
    IBasePasswordRecoveryViewModel<PasswordRecoveryViewState.SendCodeViewState>,
    IFooterVMDelegate {
    val codeField: IBackendDigitalCode

    fun submit()

    fun cancelProcess()

    fun updateState(state: PasswordRecoveryViewState.SendCodeViewState)
}
