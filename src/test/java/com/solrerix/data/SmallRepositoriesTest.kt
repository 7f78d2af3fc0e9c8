/*
 * Checks three small repositories, each built over a hand-written implementation of an older
 * interface whose state the test changes between reads. ThemeRepository turns the manager's theme
 * id into a Theme on each read of currentTheme. DeviceInfoRepository builds a DeviceInfo from
 * IDeviceInfo on each call. LocaleRepository gives the language and a locale flow from
 * ILocaleManager. Each test changes the backing object and reads again, so the asserts also show
 * that the repositories read the current value rather than keeping the first one.
 */
package com.solrerix.data

import androidx.fragment.app.FragmentActivity
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.solrerix.data.device.info.api.model.DeviceInfo
import com.solrerix.data.device.info.impl.DeviceInfoRepository
import com.solrerix.data.theme.api.model.Theme
import com.solrerix.data.theme.impl.ThemeRepository
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.solrerix.core.common.data.Optional
import com.solrerix.data.locale.impl.LocaleRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The small V2 repositories over the app's older services: the theme by the stored theme id, the
 * device by the app's device info, the locale by the locale manager's stream.
 */
@RunWith(RobolectricTestRunner::class)
class SmallRepositoriesTest {

    @Test
    fun themeFollowsTheStoredIdAndAnUnknownIdGivesTheFirstTheme() {
        // ThemeManagerOf keeps the id in a var, so assigning it changes what getThemeId and
        // getRxThemeId return from then on.
        val themeManager = ThemeManagerOf("2drots")
        val repository = ThemeRepository(themeManager)

        assertEquals(Theme.Fon2DROTS, repository.currentTheme)

        themeManager.id = "pb_default"
        assertEquals(Theme.ParibetDefault, repository.currentTheme)

        themeManager.id = "no-such-theme"
        // An id that matches no Theme gives Theme.FonLight, the one the test's name calls the
        // first theme.
        assertEquals(Theme.FonLight, repository.currentTheme)
    }

    @Test
    fun deviceKindComesFromItsCodeAndAnUnknownCodeIsASmartphone() {
        // Only getSysId reads the mutable code. Every other DeviceOf value is fixed, so sysId is
        // the only field that can differ between the two reads.
        val deviceInfo = DeviceOf(code = 10)
        val repository = DeviceInfoRepository(deviceInfo)

        val tablet = repository.getDeviceInfo()
        // Code 10 maps to SYS_ID_TABLET, while the locale and the version code pass through
        // unchanged from getLocaleISO2 and getAppVersionCode.
        assertEquals(DeviceInfo.SysId.SYS_ID_TABLET, tablet.sysId)
        assertEquals("ru", tablet.localeISO2)
        assertEquals(612, tablet.appVersionCode)

        // As the test's name says, 7 is an unknown code, and the repository answers
        // SYS_ID_SMARTPHONE for it.
        deviceInfo.code = 7
        assertEquals(DeviceInfo.SysId.SYS_ID_SMARTPHONE, repository.getDeviceInfo().sysId)
    }

    @Test
    fun localeFollowsTheLocaleManagerAndTheLanguageIsTheCurrentOnes() = runBlocking {
        val localeManager = LocaleManagerOf(Locale("ru", "RU"))
        val repository = LocaleRepository(localeManager)

        // getLang gives only the language part, so Locale("ru", "RU") reads as "ru".
        assertEquals("ru", repository.getLang())
        assertEquals(Locale("ru", "RU"), repository.locale.first())

        // updateApplicationLocale pushes into the one subject, so rxLocale, rxApplicationLocale
        // and locale all move to English together.
        localeManager.updateApplicationLocale(Locale.ENGLISH)
        assertEquals("en", repository.getLang())
        // take(1) ends collection after one element, so toList returns instead of waiting for the
        // flow to finish.
        assertEquals(listOf(Locale.ENGLISH), repository.getLocale().take(1).toList())
    }

    /**
     * A single BehaviorSubject holds the locale and every member reads or writes it, so the two
     * update methods have the same effect.
     */
    private class LocaleManagerOf(initial: Locale) : ILocaleManager {
        private val subject = BehaviorSubject.createDefault(initial)
        override val rxLocale: Observable<Locale> = subject
        /**
         * Only the language code is emitted, wrapped in Optional; for example, Locale("ru", "RU")
         * gives Optional.of("ru").
         */
        override val rxApplicationLocale: Observable<Optional<String>> = subject.map { Optional.of(it.language) }
        /**
         * The value is never null here because createDefault seeds the subject with the initial
         * locale.
         */
        override val locale: Locale get() = subject.value!!
        override fun updateApplicationLocale(newLocale: Locale) = subject.onNext(newLocale)
        override fun onDeviceLocaleConfigurationChanged(newLocale: Locale) = subject.onNext(newLocale)
    }

    private class ThemeManagerOf(var id: String) : IThemeManager {
        /**
         * Observable.just captures id when this method is called, so an Observable obtained
         * earlier keeps the old id after id changes.
         */
        override fun getRxThemeId(): Observable<String> = Observable.just(id)
        override fun getThemeId(): String = id
        override fun getThemeById(themeId: String?): IAppTheme? = null
        override fun setActivityContentView(activity: FragmentActivity?, layoutId: Int) = Unit
        override fun setTheme(activity: FragmentActivity?, themeId: String?) = Unit
        override fun setTheme(themeId: String?) {
            // A null themeId is stored as an empty string.
            id = themeId.orEmpty()
        }
        override fun setThemeIsNotDefault() = Unit
        override fun checkIfThemeIsDefault(): Boolean = false
    }

    private class DeviceOf(var code: Int) : IDeviceInfo {
        override fun getSysId() = code
        override fun getDeviceId() = "device-1"
        override fun getLocaleISO2() = "ru"
        override fun getLocaleISO3() = "rus"
        override fun getRequestPlatform() = "android"
        override fun getAppVersionCode() = 612
        override fun getAppVersionName() = "6.1.2"
        override fun getOsVersion() = "15"
        override fun getDeviceManufacturer() = "maker"
        override fun getDeviceModel() = "model"
        override fun getCarrier() = ""
        override fun isRooted() = false
        override fun getSberbankOnlineInstalled() = false
    }
}
