package com.meldalor.passwordchange.impl.fon.ui.viewmodel

import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode

/** The code page of the password change: the code field, where the code goes, sending it and leaving. */
interface IPasswordChangeEnterCodeViewModel :
    IBasePasswordChangeViewModel<PasswordChangeViewState.EnterCodeViewState>,
    IFooterVMDelegate {
    val codeField: IBackendDigitalCode

    fun setAuthMethod(method: AuthMethod)

    fun submit()

    fun cancelProcess()

    fun updateState(state: PasswordChangeViewState.EnterCodeViewState)
}
