package com.meldalor.pinsettings.commons.utils

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.meldalor.pinsettings.commons.utils.data.BiometricPromptResult
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * The biometric side of the PIN lock: whether the device can authenticate with a strong biometric,
 * the system prompt and its results, and the keystore key that ties the enabled biometric login to
 * the biometrics enrolled when it was enabled (a new enrolment invalidates the key, so the login
 * has to be enabled again).
 */
class BiometricHelper {

    fun canAuthenticate(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    fun createBiometricPrompt(
        activity: FragmentActivity,
        callback: (BiometricPromptResult) -> Unit,
    ): BiometricPrompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(activity),
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                callback(BiometricPromptResult.AuthenticationSucceeded)
            }

            override fun onAuthenticationFailed() {
                callback(BiometricPromptResult.AuthenticationFailed)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                callback(
                    when (errorCode) {
                        BiometricPrompt.ERROR_LOCKOUT -> BiometricPromptResult.Lockout
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> BiometricPromptResult.PermanentLockout
                        else -> BiometricPromptResult.UnknownError(errorCode, errString)
                    }
                )
            }
        }
    )

    /** Shows the system prompt; without a prompt nothing is shown. */
    fun authenticateWithBiometric(
        activity: FragmentActivity,
        biometricPrompt: BiometricPrompt?,
        promptTitle: String,
        negativeButtonText: String,
    ) {
        if (activity.isFinishing) return
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(promptTitle)
            .setNegativeButtonText(negativeButtonText)
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
        biometricPrompt?.authenticate(promptInfo)
    }

    /**
     * Whether the biometrics enrolled now are the ones the key was made for: false when a new
     * enrolment has invalidated the key. Without a key one is made for the current enrolment.
     */
    fun isBiometricsActual(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return try {
            val key = loadKeyStore().getKey(KEY_NAME, null) as? SecretKey ?: createKey()
            Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, key)
            true
        } catch (e: KeyPermanentlyInvalidatedException) {
            false
        }
    }

    fun deleteBiometricKey() {
        val keyStore = loadKeyStore()
        if (keyStore.containsAlias(KEY_NAME)) keyStore.deleteEntry(KEY_NAME)
    }

    private fun loadKeyStore(): KeyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }

    private fun createKey(): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        val spec = KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(true)
            .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) setInvalidatedByBiometricEnrollment(true) }
            .build()
        generator.init(spec)
        return generator.generateKey()
    }

    private companion object {
        const val KEY_STORE = "AndroidKeyStore"
        const val KEY_NAME = "pin_biometric_key"
        const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    }
}
