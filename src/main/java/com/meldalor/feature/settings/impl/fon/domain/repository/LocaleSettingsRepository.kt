/*
 * Stores the device and application locale tags in SharedPreferences and builds the list of
 * locales the app offers. The application locale is also published through a BehaviorSubject
 * seeded from the stored value at construction. New subscribers therefore get the current tag at
 * once, or an empty Optional if none was saved. The device locale is only stored and read back,
 * with no stream.
 */
package com.meldalor.feature.settings.impl.fon.domain.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.settings.api.repository.ILocaleSettingsRepository
import com.meldalor.settings.api.ui.data.LocaleState
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import javax.inject.Inject

class LocaleSettingsRepository @Inject constructor(
    private val prefs: SharedPreferences,
    appMetaInfo: IAppMetaInfo
) : ILocaleSettingsRepository {

    /**
     * Runs readApplicationLocale during construction; prefs is a constructor property, so it is
     * already set when this runs.
     */
    override val rxApplicationLocale: BehaviorSubject<Optional<String>> =
        BehaviorSubject.createDefault(readApplicationLocale().toOptional())

    override val localeStates: List<LocaleState>

    init {
        // Built once at construction, in the order of supportedLocales. A tag outside the six
        // known ones gets an empty title, the same empty value as its subtitle, and no image.
        localeStates = appMetaInfo.supportedLocales.map { localeTag ->
            val title = when (localeTag) {
                "ru" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_ru)
                "el" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_el)
                "uz" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_uz)
                "en" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_en)
                "fr" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_fr)
                "kk" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_caption_kk)
                else -> emptyStringVO()
            }
            // Known tags get their native-name caption; any other tag reuses title.
            val subtitle = when (localeTag) {
                "ru" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_ru)
                "el" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_el)
                "uz" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_uz)
                "en" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_en)
                "fr" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_fr)
                "kk" -> IStringVO.Resource(R.string.settings_locale_setup_item_language_native_caption_kk)
                else -> title
            }
            // Flag resources are named by country, so el maps to flag_gr and kk to flag_kz.
            val image = when (localeTag) {
                "ru" -> IImageVO.Resource(R.drawable.flag_ru)
                "el" -> IImageVO.Resource(R.drawable.flag_gr)
                "uz" -> IImageVO.Resource(R.drawable.flag_uz)
                "en" -> IImageVO.Resource(R.drawable.flag_en)
                "fr" -> IImageVO.Resource(R.drawable.flag_fr)
                "kk" -> IImageVO.Resource(R.drawable.flag_kz)
                else -> null
            }
            LocaleState(localeTag, Locale.forLanguageTag(localeTag), title, subtitle, image)
        }
    }

    override fun writeDeviceLocale(deviceLocaleLanguage: String) {
        // The core-ktx edit extension applies the change asynchronously by default.
        prefs.edit { putString(KEY_CURRENT_DEVICE_LOCALE, deviceLocaleLanguage) }
    }

    override fun readDeviceLocale(): String? = prefs.getString(KEY_CURRENT_DEVICE_LOCALE, null)

    override fun writeApplicationLocale(appLocaleLanguage: String) {
        // Subscribers are notified before the value is put into prefs, so a subscriber that calls
        // readApplicationLocale may still see the previous tag.
        rxApplicationLocale.onNext(appLocaleLanguage.toOptional())
        prefs.edit { putString(KEY_CURRENT_APP_LOCALE, appLocaleLanguage) }
    }

    override fun readApplicationLocale(): String? = prefs.getString(KEY_CURRENT_APP_LOCALE, null)

    private companion object {
        private const val KEY_CURRENT_DEVICE_LOCALE = "current_device_locale"
        private const val KEY_CURRENT_APP_LOCALE = "current_app_locale"
    }
}
