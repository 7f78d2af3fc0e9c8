/*
 * Builds the navigation tables of the activities on top of NavigatorActivityModule. The screens
 * manager gets six more pairs of payload class and screen class, and the config manager gets a
 * primaryForward default for four of those payloads. The no-argument screensManager reads the meta
 * info from the running BettingAppComponent and then takes the same path as the one-argument form.
 */
package com.solrerix.app.di

import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.availabilityperiods.impl.ui.screens.main.AvailabilityPeriodsScreen
import com.meldalor.availabilityperiods.impl.ui.screens.settings.AvailabilityPeriodsSettingsScreen
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.payload.DepositLimitsPayloadDeprecated
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.feature.contacts.impl.ui.screen.ContactsScreen
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.IScreensManager
import com.meldalor.navigator.di.module.NavigatorActivityModule
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.phonechange.impl.fon.ru.ui.screen.PhoneChangeScreen
import com.meldalor.process.android.depositlimits.ui.screen.DepositLimitsScreenDeprecated
import com.meldalor.responsiblegaming.impl.bycykzru.ui.screen.ResponsibleGamingScreen

/**
 * The payload-to-screen table of the activities: the table of NavigatorActivityModule with the
 * screens that the module does not name.
 */
object ActivityScreens {

    /**
     * apply runs the registrations on whatever manager the module returns and hands back that same
     * manager, so on every call the caller sees the module's table plus these six pairs.
     */
    @JvmStatic
    fun screensManager(appMetaInfo: IAppMetaInfo): IScreensManager =
        NavigatorActivityModule.provideScreensManager(appMetaInfo).apply {
            registerScreen(AvailabilityPeriodsPayload::class, AvailabilityPeriodsScreen::class)
            registerScreen(AvailabilityPeriodsSettingsPayload::class, AvailabilityPeriodsSettingsScreen::class)
            registerScreen(ResponsibleGamingPayload::class, ResponsibleGamingScreen::class)
            registerScreen(PhoneChangePayload::class, PhoneChangeScreen::class)
            registerScreen(DepositLimitsPayloadDeprecated::class, DepositLimitsScreenDeprecated::class)
            registerScreen(ContactsPayload::class, ContactsScreen::class)
        }

    /** The same table for the running application's meta info. */
    @JvmStatic
    fun screensManager(): IScreensManager = screensManager(BettingAppComponent.running().appMetaInfo())

    /** The module's default configs, with those of the screens it does not name. */
    @JvmStatic
    fun screenConfigManager(): IScreenConfigManager = NavigatorActivityModule.provideScreenConfigManager().apply {
        // The config is given as a lambda, so ScreenConfig.primaryForward is read whenever the
        // manager asks for it. The two availability-periods payloads registered above get no
        // default here and keep whatever the module supplies, if anything.
        registerDefaultScreenConfig(ResponsibleGamingPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(DepositLimitsPayloadDeprecated::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(PhoneChangePayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(ContactsPayload::class) { ScreenConfig.primaryForward }
    }
}
