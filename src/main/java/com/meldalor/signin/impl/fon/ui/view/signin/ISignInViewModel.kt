/*
 * Declares what a sign-in screen talks to: read-only LiveData for the selected login type and
 * validation errors, plus callbacks for type selection, submit, field validity, focus and
 * restore-password clicks. It also carries the base auth, footer and sign-up delegate members.
 */
package com.meldalor.signin.impl.fon.ui.view.signin

import androidx.lifecycle.LiveData

import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate

interface ISignInViewModel : IBaseAuthViewModel, IFooterVMDelegate, ISignUpVMDelegate {

    val availableAuthTypes: List<AuthType>

    val authType: LiveData<AuthType>

    val validationState: LiveData<List<ValidationError>>

    fun onAuthTypeSelected(newAuthType: AuthType)

    fun onCreateAuthProcessClick(loginIdent: String, authType: AuthType, password: CharArray)

    fun onInputValidityChange(isValid: Boolean, authType: AuthType)

    fun onPasswordNotBlank(notBlank: Boolean)

    fun onEditTextFocusChanged(field: SignInField, hasFocus: Boolean, value: String?)

    fun onRestorePasswordClick()
}
