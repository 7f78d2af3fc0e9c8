/*
 * Lists the password recovery screens as singleton cases of a sealed hierarchy.
 */
package com.solrerix.ui.password_recovery.impl.common.data

sealed class PasswordRecoveryUIDestination {
    object CreateProcess : PasswordRecoveryUIDestination()
    object SendCode : PasswordRecoveryUIDestination()
    object SetPassword : PasswordRecoveryUIDestination()
    object Captcha : PasswordRecoveryUIDestination()
}
