/*
 * Picks the splash layout and remembers the choice in private SharedPreferences.
 * saveConfigSplashNames stores the configured screen names as one space-separated string.
 * getResIdForSplashActivity rotates through that list, taking the name after the last shown one or
 * else the first. It then stores that pick so getResIdForNavigatorActivity shows the matching
 * layout. Unknown names are dropped, and with no usable list DEFAULT is used.
 */
package com.meldalor.splash.commons.fon.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.LayoutRes
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.splash.commons.fon.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SplashHelperByResID @Inject constructor(@ApplicationContext context: Context) {

    private companion object {
        const val SPLASH_PREFS_NAME = "splash_prefs_name"
        const val SPLASH_LAST_SHOWN_KEY = "splash_last_shown_key"
        const val SPLASH_NAMES_KEY = "splash_names_key"
        const val SPLASH_NAMES_SEPARATOR = " "
    }

    /**
     * The value string is matched against both the config names and the stored last-shown name,
     * and fromValue returns null for any string that matches no entry.
     */
    enum class SplashName(val value: String) {
        DEFAULT("default"),
        MIB("mib"),
        RPI_2026("rpi_2026");

        companion object {
            fun fromValue(value: String) = entries.find {
                it.value == value
            }
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(
        SPLASH_PREFS_NAME,
        Context.MODE_PRIVATE
    )

    fun getResIdForSplashActivity(skipSplashWithAnimation: Boolean): Int {
        val splashNames = getSplashNames()
        val lastShownSplash = getLastShownSplash()

        // With the list [DEFAULT, MIB, RPI_2026], a last-shown MIB gives RPI_2026. A last-shown
        // RPI_2026 has no next item, so it wraps to DEFAULT as the first entry, and with no list
        // DEFAULT is used.
        val splashName: SplashName = splashNames?.let {
            val lastSplashIndex = splashNames.indexOf(lastShownSplash)
            if (lastSplashIndex >= 0) {
                val nextSplash = splashNames.getOrNull(lastSplashIndex + 1)
                nextSplash
            } else
                null
        } ?:
            splashNames?.let {
                splashNames.firstOrNull()
            } ?:
            SplashName.DEFAULT

        // An animated splash falls back to the default one when animation has to be skipped
        val splashNameToShow = when {
            skipSplashWithAnimation && checkIsAnimation(splashName) -> null
            else -> splashName
        } ?:
            SplashName.DEFAULT

        // Saved before returning, so the navigator screen and the next launch see the splash
        // actually shown. When an animated splash was replaced, DEFAULT is stored instead.
        saveLastShownSplash(splashNameToShow)

        return toSALayoutId(splashNameToShow, skipSplashWithAnimation)
    }

    fun getResIdForNavigatorActivity(): Int {
        val lastShownSplash = getLastShownSplash()
        return toNALayoutId(lastShownSplash ?: SplashName.DEFAULT)
    }

    fun saveConfigSplashNames(config: ConfigDTO) {
        val splashNames = config.features?.splash?.screens?.joinToString(SPLASH_NAMES_SEPARATOR)
            .orEmpty()
        val oldSplashNames = prefs.getString(SPLASH_NAMES_KEY, "")
        // A config without splash screens stores an empty value, which getSplashNames treats the
        // same as no list.
        if (splashNames != oldSplashNames) {
            prefs.edit().putString(SPLASH_NAMES_KEY, splashNames).apply()
        }
    }

    private fun saveLastShownSplash(splashName: SplashName) {
        prefs.edit().putString(SPLASH_LAST_SHOWN_KEY, splashName.value).apply()
    }

    /**
     * Returns null rather than an empty list when nothing usable is stored, so the ?: fallbacks in
     * the callers apply.
     */
    private fun getSplashNames() =
        prefs.getString(SPLASH_NAMES_KEY, "")
            ?.takeIf { it.isNotBlank() }
            ?.split(SPLASH_NAMES_SEPARATOR)
            ?.mapNotNull { SplashName.fromValue(it) }
            ?.takeIf { it.isNotEmpty() }

    private fun getLastShownSplash() =
        SplashName.fromValue(prefs.getString(SPLASH_LAST_SHOWN_KEY, "").orEmpty())

    private fun checkIsAnimation(splashName: SplashName) = when(splashName) {
        SplashName.RPI_2026 -> true
        else -> false
    }

    private fun toSALayoutId(splashName: SplashName, skipSplashWithAnimation: Boolean) = when(splashName) {
        SplashName.DEFAULT -> R.layout.s_splash_paribet_default
        // MIB has layouts both with and without animation, so it stays selectable when animation
        // must be skipped, unlike RPI_2026.
        SplashName.MIB -> if (skipSplashWithAnimation)
                            R.layout.s_splash_paribet_mib_sa_no_anim
                        else
                            R.layout.s_splash_paribet_mib_sa
        SplashName.RPI_2026 -> R.layout.s_splash_paribet_rpi_2026
    }

    @LayoutRes
    private fun toNALayoutId(splashName: SplashName) = when(splashName) {
        SplashName.DEFAULT -> R.layout.s_splash_paribet_default
        SplashName.MIB -> R.layout.s_splash_paribet_mib_na
        SplashName.RPI_2026 -> R.layout.s_splash_paribet_rpi_2026
    }
}
