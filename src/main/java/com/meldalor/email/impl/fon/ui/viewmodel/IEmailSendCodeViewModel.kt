package com.meldalor.email.impl.fon.ui.viewmodel

import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode

/** The code page of the e-mail flow: the code field, sending it and leaving the process. */
internal interface IEmailSendCodeViewModel :
    IBaseEmailViewModel<EmailViewState.SendCodeViewState>,
    IFooterVMDelegate {
    val codeField: IBackendDigitalCode

    fun submit()

    fun cancelProcess()
}
