/*
 * Closed set of biometric prompt outcomes: success, a failed attempt, temporary or permanent
 * lockout, or another error code.
 */
package com.meldalor.pinsettings.commons.utils.data

sealed class BiometricPromptResult {
    object AuthenticationSucceeded : BiometricPromptResult()
    object AuthenticationFailed : BiometricPromptResult()
    object Lockout : BiometricPromptResult()
    object PermanentLockout : BiometricPromptResult()
    class UnknownError(errorCode: Int, errString: CharSequence) : BiometricPromptResult()
}
