/*
 * Contract the auth code screen binds to: two observable states plus the code input and click
 * callbacks, on top of the shared auth contract.
 */
package com.meldalor.signin.impl.fon.ui.view.authcode

import androidx.lifecycle.LiveData
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel

internal interface IAuthCodeViewModel : IBaseAuthViewModel {

    val state: LiveData<AuthCodeViewState>
    val nextButtonEnabledState: LiveData<Boolean>

    fun onCodeChanged(code: String?)
    fun onSendCodeClick(code: String)
    fun onBackClick()
    fun onCancelClick()
}
