/*
 * Lists the steps of the sign-in flow as singleton states, plus OpenUrl, which carries the UrlData
 * of the link to open.
 */
package com.meldalor.signin.impl.fon.ui.navigation

import com.solrerix.core.common.data.UrlData

sealed class SignInProcessState {
    object SignIn : SignInProcessState()
    object WaitingAcceptRules : SignInProcessState()
    object WaitingCaptchaCode : SignInProcessState()
    object Waiting2FAMethod : SignInProcessState()
    object Waiting2FACode : SignInProcessState()
    object Closing : SignInProcessState()
    data class OpenUrl(val urlData: UrlData) : SignInProcessState()
}
