/*
 * Models each screen of the password-change flow as one closed set of states, so a `when` over it
 * can cover every case. Each step state holds a StateCallback typed to the domain step that screen
 * completes. Init and Completed carry no data, and only the code-entry and set-password states
 * carry an error.
 */
package com.meldalor.passwordchange.commons.ui.viewmodel.data

import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.EnterNewPassword
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback

sealed class PasswordChangeScreenState {

    object Init : PasswordChangeScreenState()

    class CreateProcessState(
        val callback: StateCallback<CreateProcess>,
    ) : PasswordChangeScreenState()

    class CreateProcessStateWithCaptcha(
        val callback: StateCallback<CreateProcessWithCaptcha>,
    ) : PasswordChangeScreenState()

    /**
     * Gathers all the code-entry screen needs: optional error, code, current method and its info
     * text, the non-null (possibly empty) list of methods to choose from, and two handles for
     * switching method and asking for a resend.
     */
    class EnterCodeState(
        val callback: StateCallback<EnterCode>,
        val error: AbstractProcessState.Error?,
        val authCode: PasswordChangeHandle.ProcessState.AuthCode?,
        val authMethod: AuthMethod?,
        val authMethodInfo: String?,
        val possibleAuthMethods: List<AuthMethod>,
        val authMethodSetter: PasswordChangeHandle.IAuthMethodSetter,
        val resendRequester: PasswordChangeHandle.ICodeResendRequester,
    ) : PasswordChangeScreenState()

    /**
     * The error is nullable, so the same state type serves both a first attempt and a retry after
     * a failure.
     */
    class SetPasswordState(
        val callback: StateCallback<SetPassword>,
        val error: AbstractProcessState.Error?,
    ) : PasswordChangeScreenState()

    class EnterNewPasswordState(
        val callback: StateCallback<EnterNewPassword>
    ) : PasswordChangeScreenState()

    object Completed : PasswordChangeScreenState()

}
