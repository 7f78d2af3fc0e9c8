package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputState
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.ui.data.PhoneFormatData
import com.meldalor.process.commons.ui.binding.text.backend.IBackendTextView

/**
 * The new number's page: the current number (shown only), the dial code and the number, the
 * dial-code picker, and sending the number to the host.
 */
interface IPhoneChangeCreateProcessViewModel : ITsupisBasePhoneChangeViewModel<PhoneChangeViewState.CreateProcessViewState> {
    val currentPhoneField: IBackendTextView
    val phoneCodeField: IBackendTextView
    val phoneField: IBackendTextView

    val phoneInputState: LiveData<PhoneInputState>

    /** The picker's rows, each time the picker is asked for. */
    val phoneCodeDialogEvent: LiveData<List<PhoneFormatData>>

    val changeNumberButtonVisibility: LiveData<Boolean>
    val changePhoneInputWidgetVisibility: LiveData<Boolean>

    fun openPhoneCodeChooser()

    fun onChangeNumberClick()

    fun selectPhoneCode(phoneCode: PhoneFormat)

    fun acceptCreateProcess()

    fun updateState(state: PhoneChangeViewState.CreateProcessViewState)
}
