/*
 * Writes a custom key to Firebase Crashlytics. Any failure in that call is caught and its stack
 * trace printed rather than passed back to the caller.
 */
package ru.zalvovik.mobile.crashlytics

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

internal object CpFirebaseCrashlytics : CpCrashlytics {

    override fun setUserField(fieldName: String, value: String) {
        runCatching {
            Firebase.crashlytics.setCustomKey(fieldName, value)
        }.onFailure {
            it.printStackTrace()
        }
    }

}
