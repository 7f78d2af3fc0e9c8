package com.meldalor.drawer.impl.ui.view

import com.airbnb.epoxy.DiffResult
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.drawer.impl.ui.holder.DrawerAboutItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerBonusItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerLoyaltyMenuItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerPhoneItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemVO
import java.io.File

/*
 * The side menu rows' listeners that DrawerMenuModelsBuilder hands to its models: each one passes
 * the click to the fragment's handler (rows with a screen open it, the promo-code entry, the
 * loyalty promos, the theme and app-update rows, the sign-out).
 */

/** Scrolls the menu back to its first row once the models of a new menu type are laid out. */
internal class ScrollToTopOnBuild(private val fragment: DrawerFragment) : (DiffResult) -> Unit {
    override fun invoke(result: DiffResult) = fragment.recyclerView.scrollToPosition(0)
}

internal class SimpleItemClick(private val fragment: DrawerFragment) : (DrawerSimpleItemVO) -> Unit {
    override fun invoke(item: DrawerSimpleItemVO) = fragment.onDrawerItemClick(item)
}

internal class BonusItemClick(private val fragment: DrawerFragment) : (DrawerBonusItemVO) -> Unit {
    override fun invoke(item: DrawerBonusItemVO) = fragment.onDrawerItemClick(item)
}

internal class EnterPromoCodeClick(private val fragment: DrawerFragment) : (DrawerBonusItemVO) -> Unit {
    override fun invoke(item: DrawerBonusItemVO) = fragment.onEnterPromoCodeClick(item)
}

internal class PromoItemClick(private val fragment: DrawerFragment) : (DrawerLoyaltyMenuItemVO) -> Unit {
    override fun invoke(item: DrawerLoyaltyMenuItemVO) = fragment.onDrawerLoyaltyMenuItemClick(item)
}

internal class AppUpdateWifiToggle(private val fragment: DrawerFragment) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) = fragment.onWifiToggleChangeListener(isEnabled)
}

internal class AppDownloadClick(private val fragment: DrawerFragment) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) = fragment.onDownloadClickListener(appUpdateInfo)
}

internal class AppInstallClick(private val fragment: DrawerFragment) : (File) -> Unit {
    override fun invoke(apk: File) = fragment.onInstallClickListener(apk)
}

internal class AboutItemClick(private val fragment: DrawerFragment) : (DrawerAboutItemVO) -> Unit {
    override fun invoke(item: DrawerAboutItemVO) = fragment.onDrawerItemClick(item)
}

internal class ThemeItemClick(private val fragment: DrawerFragment) : (String) -> Unit {
    override fun invoke(themeId: String) = fragment.onDrawerThemeItemClicked(themeId)
}

internal class LogoutClick(private val fragment: DrawerFragment) : () -> Unit {
    override fun invoke() = fragment.onLogoutClick()
}

internal class EmailItemClick(private val fragment: DrawerFragment) : (DrawerEmailItemVO) -> Unit {
    override fun invoke(item: DrawerEmailItemVO) = fragment.onDrawerItemClick(item)
}

/** The e-mail notice's action (add or confirm the e-mail) opens the e-mail row's screen. */
internal class EmailNotificationActionClick(private val fragment: DrawerFragment) : (DrawerEmailItemVO) -> Unit {
    override fun invoke(item: DrawerEmailItemVO) = fragment.onDrawerItemClick(item)
}

internal class PhoneItemClick(private val fragment: DrawerFragment) : (DrawerPhoneItemVO) -> Unit {
    override fun invoke(item: DrawerPhoneItemVO) = fragment.onDrawerItemClick(item)
}
