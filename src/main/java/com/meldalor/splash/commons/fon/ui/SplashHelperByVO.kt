/*
 * Chooses the splash view object, using its own preference file and keys so its last-shown state
 * is separate from the layout-based helper. It stores the same config screens list, but fromValue
 * keeps only names known to this enum. getVOForSplashActivity advances through that list and
 * records its pick. getVOForNavigatorActivity returns the view object for the recorded name, or
 * DEFAULT when there is none.
 */
package com.meldalor.splash.commons.fon.ui

import android.content.Context
import android.content.SharedPreferences
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.splash.commons.fon.ui.widget.SplashOvechkinVO
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SplashHelperByVO @Inject constructor(@ApplicationContext context: Context) {

    private companion object {
        const val SPLASH_PREFS_NAME = "splash_by_vo_prefs_name"
        const val SPLASH_LAST_SHOWN_KEY = "splash_by_vo_last_shown_key"
        const val SPLASH_NAMES_KEY = "splash_by_vo_names_key"
        const val SPLASH_NAMES_SEPARATOR = " "
    }

    enum class SplashName(val value: String) {
        DEFAULT("default"),
        WORLD_CHAMP_26("world_champ_26");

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

    // Shows the splash following the last shown one, otherwise the first configured one,
    // otherwise the default one
    fun getVOForSplashActivity(): IViewObject {
        val splashNames = getSplashNames()
        val lastShownSplash = getLastShownSplash()
        val splashName = splashNames?.let {
            val lastSplashIndex = splashNames.indexOf(lastShownSplash)
            if (lastSplashIndex >= 0) {
                // The next splash is saved and returned here through a non-local return from the
                // lambda. The lines below therefore run only when falling back to the first
                // configured name or DEFAULT.
                splashNames.getOrNull(lastSplashIndex + 1)?.let { nextSplash->
                    saveLastShownSplash(nextSplash)
                    return toVO(nextSplash)
                }
            }
            null
        } ?:
        splashNames?.firstOrNull() ?:
        SplashName.DEFAULT

        saveLastShownSplash(splashName)

        return toVO(splashName)
    }

    fun getVOForNavigatorActivity(): IViewObject {
        val lastShownSplash = getLastShownSplash()
        return toVO(lastShownSplash ?: SplashName.DEFAULT)
    }

    fun saveConfigSplashNames(config: ConfigDTO) {
        val splashNames = config.features?.splash?.screens?.joinToString(SPLASH_NAMES_SEPARATOR)
            .orEmpty()
        val oldSplashNames = prefs.getString(SPLASH_NAMES_KEY, "")
        // Preferences are rewritten only when the joined list differs from the stored one.
        if (splashNames != oldSplashNames) {
            prefs.edit().putString(SPLASH_NAMES_KEY, splashNames).apply()
        }
    }

    private fun saveLastShownSplash(splashNameForVO: SplashName) {
        prefs.edit().putString(SPLASH_LAST_SHOWN_KEY, splashNameForVO.value).apply()
    }

    private fun getSplashNames() =
        prefs.getString(SPLASH_NAMES_KEY, "")
            ?.takeIf { it.isNotBlank() }
            ?.split(SPLASH_NAMES_SEPARATOR)
            ?.mapNotNull { SplashName.fromValue(it) }
            ?.takeIf { it.isNotEmpty() }

    private fun getLastShownSplash() =
        SplashName.fromValue(prefs.getString(SPLASH_LAST_SHOWN_KEY, "").orEmpty())

    private fun toVO(splashName: SplashName): IViewObject = when(splashName) {
        SplashName.DEFAULT -> SplashOvechkinVO.defaultVO
        SplashName.WORLD_CHAMP_26 -> SplashOvechkinVO.worldChampVO
    }
}
