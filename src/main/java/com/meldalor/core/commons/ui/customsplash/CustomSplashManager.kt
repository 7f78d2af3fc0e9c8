/*
 * Stores the selected custom splash type's id in SharedPreferences under one key and reads it back
 * as a nullable string, so the saved value is either an id from the supported list or absent.
 */
package com.meldalor.core.commons.ui.customsplash

import android.content.SharedPreferences

import com.meldalor.core.api.ui.customsplash.ICustomSplashManager
import com.meldalor.core.api.ui.customsplash.ICustomSplashType

class CustomSplashManager(
    private val prefs: SharedPreferences,
    private val supportedSplashTypes: List<ICustomSplashType>
) : ICustomSplashManager {

    private companion object {
        private const val KEY_SUPPORTED_SPLASH_TYPE = "custom_splash_type"
    }

    override fun updateCurrentCustomSplashType(type: ICustomSplashType?) {
        type?.let {
            // contains compares with equals against the constructor list; an unsupported type
            // clears the key rather than keeping a stale id.
            if (supportedSplashTypes.contains(it)) {
                prefs.edit().putString(KEY_SUPPORTED_SPLASH_TYPE, type.id).apply()
            } else {
                removeCurrentCustomSplashType()
            }
        } ?: removeCurrentCustomSplashType()
    }

    override fun removeCurrentCustomSplashType() {
        prefs.edit().remove(KEY_SUPPORTED_SPLASH_TYPE).apply()
    }

    /**
     * Null when nothing is stored, including after a null or unsupported update.
     */
    override fun retrieveCurrentSavedCustomSplashId(): String? =
        prefs.getString(KEY_SUPPORTED_SPLASH_TYPE, null)

}
