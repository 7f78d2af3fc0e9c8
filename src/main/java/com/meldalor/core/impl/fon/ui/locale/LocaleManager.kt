package com.meldalor.core.impl.fon.ui.locale

import android.content.Context
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.settings.api.repository.ILocaleSettingsRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

class LocaleManager(
    private val context: Context,
    private val appMetaInfo: IAppMetaInfo,
    private val localeSettingsRepository: ILocaleSettingsRepository
) : ILocaleManager {

    /**
     * Computed once, when the object is built. getInitialLocale may also write the device locale
     * as a side effect.
     */
    override val rxLocale: BehaviorSubject<Locale> = BehaviorSubject.createDefault(
        getInitialLocale()
    )
    override val rxApplicationLocale: Observable<Optional<String>> = localeSettingsRepository.rxApplicationLocale

    /**
     * Used only if the subject holds no value. The configuration locale is then corrected, not
     * stored.
     */
    override val locale: Locale get() = rxLocale.value ?: run {
        val contextLocale = context.resources.configuration.locale
        correctLocale(contextLocale)
    }

    private fun setUpLocale(newLocale: Locale) { rxLocale.onNext(newLocale) }

    /**
     * Unsupported languages are ignored. Only the language code is stored, so the region is lost
     * when getInitialLocale rebuilds the locale at the next start.
     */
    override fun updateApplicationLocale(newLocale: Locale) {
        if (appMetaInfo.supportedLocales.contains(newLocale.language)) {
            localeSettingsRepository.writeApplicationLocale(newLocale.language)
            setUpLocale(newLocale)
        }
    }

    /**
     * В случае, если изменилась Device локаль, то сохраняем Device локаль
     */
    override fun onDeviceLocaleConfigurationChanged(newLocale: Locale) {
        if (!appMetaInfo.supportedLocales.contains(newLocale.language)) return

        // A device change is recorded even when the user picked a language, but it is applied only
        // when they never did.
        val deviceLocale = localeSettingsRepository.readDeviceLocale()
        val applicationLocale = localeSettingsRepository.readApplicationLocale()

        if (newLocale.language != deviceLocale) {
            localeSettingsRepository.writeDeviceLocale(newLocale.language)

            // Принудительно обновляем локаль на самом приложении, если
            // пользователь ни разу не выбирал язык приложения
            if (applicationLocale == null) {
                // The language already passed the check at the top, so correctLocale returns
                // newLocale unchanged here.
                setUpLocale(correctLocale(newLocale))
            }
        }
    }

    /**
     * Выполняется один раз при создании, чтобы задать начальное значение BehaviorSubject
     */
    private fun getInitialLocale(): Locale {

        val applicationLocale = localeSettingsRepository.readApplicationLocale()
        val deviceLocale = localeSettingsRepository.readDeviceLocale()

        val currentDeviceLocale = Locale.getDefault()

        // Если изменилась локаль телефона, то принудительно
        // ставим ее, обновляем информацию о Device локали
        if (currentDeviceLocale.language != deviceLocale
            && appMetaInfo.supportedLocales.contains(currentDeviceLocale.language)
            && applicationLocale == null) {
            localeSettingsRepository.writeDeviceLocale(currentDeviceLocale.language)
            return currentDeviceLocale
        }

        // если юзер выбрал вручную локаль, то ставим ее
        if (applicationLocale != null) {
            // A stored choice that is no longer supported falls through to the configuration
            // locale.
            if (appMetaInfo.supportedLocales.contains(applicationLocale)) {
                return Locale.forLanguageTag(applicationLocale)
            }
        }

        // во всех остальных случаях используем базовую
        val contextLocale: Locale = context.resources.configuration.locale
        return correctLocale(contextLocale)
    }

    /**
     * Правила, по которым выбирается локаль
     * - Если язык переданной локали поддерживается, используем ее
     * - Иначе, если нет Device локали, берем первый из поддерживаемых языков
     * - Иначе используем Device локаль
     * Если ничего не подошло, возвращаем переданную локаль.
     */
    private fun correctLocale(contextLocale: Locale): Locale {
        val supportedLocales = appMetaInfo.supportedLocales
        // The stored value is a language code; "ru" becomes Locale("ru"). This class only writes
        // supported languages as the device locale.
        val deviceLocale = localeSettingsRepository.readDeviceLocale()?.let(Locale::forLanguageTag)

        val locale =
            if (supportedLocales.contains(contextLocale.language)) {
                contextLocale
            } else if (deviceLocale == null) {
                // An empty supported list gives null, and contextLocale is returned as is.
                supportedLocales.firstOrNull()?.let { Locale.forLanguageTag(it) }
            } else {
                deviceLocale
            }

        // Example: supported ["ru","en"], context "de", no device locale gives "ru". The same case
        // with device locale "en" gives "en".
        return locale ?: contextLocale
    }
}
