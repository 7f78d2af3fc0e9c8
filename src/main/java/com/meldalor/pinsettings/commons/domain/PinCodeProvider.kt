/*
 * Stores and checks the PIN and its lock settings in one private SharedPreferences file, reading
 * each value on demand rather than caching it. The PIN is two entries, a salt and a hex digest,
 * which createPin writes together and deletePin removes together. Biometric flags are written in
 * the background with apply. The programmatically flag is also copied into an in-memory relay, so
 * observers get the current value on subscribe and each later change. The relay is seeded once at
 * construction, so a change to that key made outside this class would not reach it.
 */
package com.meldalor.pinsettings.commons.domain

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.clock.api.IClock
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import io.reactivex.Observable
import java.security.MessageDigest

/**
 * Keeps the PIN in the app's preferences as a salted SHA-256 digest (never the digits), with the
 * lock timeout and the biometric unlock settings beside it.
 */
class PinCodeProvider(
    context: Context,
    private val clock: IClock,
) : IPinCodeProvider {

    /**
     * Opened once per instance, and every getter below reads from it directly, so values written
     * with apply are already visible to the next read.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A BehaviorRelay replays its latest value to each new subscriber, so seeding it from the
     * stored flag shows the saved state before any change is made.
     */
    private val rxBiometricsProgrammatically =
        BehaviorRelay.createDefault(prefs.getBoolean(KEY_BIOMETRICS_PROGRAMMATICALLY, false))

    /**
     * Only the digest key counts, so a leftover salt alone does not mean a PIN exists.
     */
    override fun isPinCreated(): Boolean = prefs.contains(KEY_PIN_DIGEST)

    override fun createPin(pin: String): Boolean {
        // The salt is the clock reading in decimal milliseconds, e.g. a reading of 1234 gives
        // "1234". It is stored beside the digest so isPinCorrect can rebuild the same input.
        val salt = clock.currentTimeMillis.toString()
        // commit writes synchronously and returns whether the store succeeded, covering both
        // entries at once.
        return prefs.edit()
            .putString(KEY_PIN_SALT, salt)
            .putString(KEY_PIN_DIGEST, digest(salt, pin))
            .commit()
    }

    override fun isPinCorrect(pin: String): Boolean {
        // With no stored digest, no PIN matches.
        val stored = prefs.getString(KEY_PIN_DIGEST, null) ?: return false
        // The digest is rebuilt from the stored salt followed by the typed pin, and the two
        // lowercase hex strings are compared.
        return stored == digest(prefs.getString(KEY_PIN_SALT, "").orEmpty(), pin)
    }

    /**
     * Removes both PIN entries and turns biometric login off in one commit. The ever-enabled and
     * programmatically flags are left as they are.
     */
    override fun deletePin(): Boolean =
        prefs.edit()
            .remove(KEY_PIN_DIGEST)
            .remove(KEY_PIN_SALT)
            .putBoolean(KEY_BIOMETRICS_ENABLED, false)
            .commit()

    /**
     * A missing or unrecognised stored name falls back to IMMEDIATELY, so renaming an enum
     * constant resets any saved choice to that default.
     */
    override fun getPinTimeout(): PinTimeout =
        prefs.getString(KEY_TIMEOUT, null)?.let { name -> PinTimeout.values().firstOrNull { it.name == name } }
            ?: PinTimeout.IMMEDIATELY

    /**
     * Stored by enum name, which getPinTimeout matches back to a constant.
     */
    override fun setPinTimeout(timeout: PinTimeout): Boolean =
        prefs.edit().putString(KEY_TIMEOUT, timeout.name).commit()

    override fun isBiometricsEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRICS_ENABLED, false)

    /**
     * enableBiometrics sets this flag, and nothing in this class clears it.
     */
    override fun getHasBiometricsEverBeenEnabled(): Boolean = prefs.getBoolean(KEY_BIOMETRICS_EVER_ENABLED, false)

    /**
     * The no-argument form counts as the user's own choice and records the programmatically flag
     * as false.
     */
    override fun enableBiometrics() = enableBiometrics(false)

    override fun enableBiometrics(isProgrammatically: Boolean) {
        prefs.edit()
            .putBoolean(KEY_BIOMETRICS_ENABLED, true)
            .putBoolean(KEY_BIOMETRICS_EVER_ENABLED, true)
            .putBoolean(KEY_BIOMETRICS_PROGRAMMATICALLY, isProgrammatically)
            .apply()
        // The relay is pushed after the edit, so a subscriber that rereads the preferences finds
        // the new value.
        rxBiometricsProgrammatically.accept(isProgrammatically)
    }

    override fun disableBiometrics() {
        prefs.edit()
            .putBoolean(KEY_BIOMETRICS_ENABLED, false)
            .putBoolean(KEY_BIOMETRICS_PROGRAMMATICALLY, false)
            .apply()
        rxBiometricsProgrammatically.accept(false)
    }

    override fun getRxIsBiometricsWasEnabledProgrammatically(): Observable<Boolean> = rxBiometricsProgrammatically

    override fun getBiometricsLockRemainingTime(): Long {
        // -1 stands for "no lock time recorded".
        val lockedAt = prefs.getLong(KEY_BIOMETRICS_LOCKED_AT, -1L)
        // Returns the milliseconds elapsed since updateBiometricsLockTime last ran, e.g. locked at
        // 1000 and now 4000 gives 3000. With no lock time recorded it returns Long.MAX_VALUE.
        return if (lockedAt == -1L) Long.MAX_VALUE else clock.currentTimeMillis - lockedAt
    }

    override fun updateBiometricsLockTime() {
        // Records now as the moment that getBiometricsLockRemainingTime measures from.
        prefs.edit().putLong(KEY_BIOMETRICS_LOCKED_AT, clock.currentTimeMillis).apply()
    }

    override fun notifyOnPinDisplayed() {
        // Acts only while the flag is set, so repeated calls neither rewrite preferences nor
        // re-emit false to observers.
        if (prefs.getBoolean(KEY_BIOMETRICS_PROGRAMMATICALLY, false)) {
            prefs.edit().putBoolean(KEY_BIOMETRICS_PROGRAMMATICALLY, false).apply()
            rxBiometricsProgrammatically.accept(false)
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, so the 32-byte SHA-256 result is a 64-character
     * string. toByteArray encodes the text as UTF-8.
     */
    private fun digest(salt: String, pin: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest((salt + pin).toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * These names are the stored format: renaming one leaves values saved under the old name
     * unread.
     */
    private companion object {
        const val PREFS_NAME = "pin_code"
        const val KEY_PIN_DIGEST = "pin_digest"
        const val KEY_PIN_SALT = "pin_salt"
        const val KEY_TIMEOUT = "pin_timeout"
        const val KEY_BIOMETRICS_ENABLED = "biometrics_enabled"
        const val KEY_BIOMETRICS_EVER_ENABLED = "biometrics_ever_enabled"
        const val KEY_BIOMETRICS_PROGRAMMATICALLY = "biometrics_programmatically"
        const val KEY_BIOMETRICS_LOCKED_AT = "biometrics_locked_at"
    }
}
