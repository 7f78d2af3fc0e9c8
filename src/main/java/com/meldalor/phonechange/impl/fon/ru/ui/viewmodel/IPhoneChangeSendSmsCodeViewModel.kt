package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.process.commons.ui.binding.codeconfirm.backend.IBackendDigitalCode

/** The SMS code page of the phone change flow (the new phone's code or the payment system's). */
interface IPhoneChangeSendSmsCodeViewModel : ITsupisBasePhoneChangeViewModel<PhoneChangeViewState.SendSmsCodeViewState> {
    val codeField: IBackendDigitalCode

    fun updateState(state: PhoneChangeViewState.SendSmsCodeViewState)

    fun submit()

    fun cancelProcess()
}
