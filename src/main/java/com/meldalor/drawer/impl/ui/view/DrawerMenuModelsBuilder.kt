/*
 * Turns the drawer menu state into Epoxy models for one controller build. An instance is itself a
 * function of EpoxyController. When invoked, it may first register a scroll-to-top action. It then
 * walks drawerMenuState.items in list order and, for each item, picks the widget model for that
 * item's type, gives it an id, binds the item to it, attaches listeners that wrap the fragment,
 * and adds it to the controller. Model order on screen therefore follows the order of items, and
 * an item matching none of the branches adds no model.
 */
package com.meldalor.drawer.impl.ui.view

import com.airbnb.epoxy.EpoxyController
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.holder.DrawerAboutItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerAboutItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerAccountInfoItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerAccountInfoItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerAccountSimpleItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerAccountSimpleItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerAppUpdateVO
import com.meldalor.drawer.impl.ui.holder.DrawerAppUpdateWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerBonusItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerBonusItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType
import com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerIdentStatusVO
import com.meldalor.drawer.impl.ui.holder.DrawerIdentStatusWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerLoyaltyMenuItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerLoyaltyMenuItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerPhoneItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerPhoneItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerSectionTitleEpoxyModel_
import com.meldalor.drawer.impl.ui.holder.DrawerSectionTitleItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerThemeItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerThemeItemWidget_
import com.meldalor.drawer.impl.ui.holder.DrawerUserLogoutEpoxyModel_
import com.meldalor.drawer.impl.ui.holder.DrawerUserLogoutVO

/**
 * Holds the three inputs for a single build, all fixed at construction, so a changed state or
 * scroll flag needs a new builder. Being a (EpoxyController) -> Unit, an instance can be passed
 * anywhere a function of the controller is taken.
 */
class DrawerMenuModelsBuilder(
    private val shouldScrollToTop: Boolean,
    private val drawerMenuState: DrawerMenuState,
    private val fragment: DrawerFragment
) : (EpoxyController) -> Unit {

    /**
     * with(fragment) makes the fragment the receiver for the whole body. Each this handed to a
     * listener class is therefore the fragment, and viewModel, analyticsController and references
     * such as ::onPhoneAlertClick resolve on it. The block ends with forEach, so invoke returns
     * Unit as the function type requires.
     */
    override fun invoke(controller: EpoxyController) = with(fragment) {
        // When the flag is false nothing is registered and the list keeps its position. The scroll
        // action is handed to doOnNextBuild before any model is added, rather than scrolling
        // directly here.
        if (shouldScrollToTop) {
            controller.doOnNextBuild(ScrollToTopOnBuild(this))
        }

        // Epoxy expects model ids to be unique within one build, and the ids here come from
        // different sources per type. Most use item.id. Loyalty and theme rows add a prefix, so an
        // id of 5 becomes "promo_5" and cannot equal a plain 5 from another row. Section titles
        // use hashCode, so two equal titles share one id. The logout row always uses "logout", so
        // a second logout item would repeat that id.
        drawerMenuState.items
            .forEach { item ->
                when (item) {
                    is DrawerSimpleItemVO -> DrawerSimpleItemWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .onItemClickListener(SimpleItemClick(this))
                        .addTo(controller)

                    is DrawerBonusItemVO -> DrawerBonusItemWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .onItemClickListener(BonusItemClick(this))
                        .onEnterPromoCodeClickListener(EnterPromoCodeClick(this))
                        .addTo(controller)

                    is DrawerLoyaltyMenuItemVO -> DrawerLoyaltyMenuItemWidget_()
                        .id("promo_${item.id}")
                        .acceptState(item)
                        .onItemClickListener(PromoItemClick(this))
                        .addTo(controller)

                    is DrawerSectionTitleItemVO -> DrawerSectionTitleEpoxyModel_()
                        .id(item.hashCode())
                        .viewObject(item)
                        .addTo(controller)

                    is DrawerAppUpdateVO -> DrawerAppUpdateWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .onWifiToggleChangeListener(AppUpdateWifiToggle(this))
                        .onDownloadClickListener(AppDownloadClick(this))
                        .onInstallClickListener(AppInstallClick(this))
                        .addTo(controller)

                    is DrawerAboutItemVO -> DrawerAboutItemWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .onItemClickListener(AboutItemClick(this))
                        .addTo(controller)

                    is DrawerThemeItemVO -> DrawerThemeItemWidget_()
                        .id("theme_${item.themeId}")
                        .acceptState(item)
                        .onItemClickListener(ThemeItemClick(this))
                        .addTo(controller)

                    is DrawerUserLogoutVO -> DrawerUserLogoutEpoxyModel_()
                        .id("logout")
                        .viewObject(item)
                        .onLogoutClickListener(LogoutClick(this))
                        .addTo(controller)

                    /*user profile*/
                    is DrawerEmailItemVO -> DrawerEmailWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .onCloseClickListener { type ->
                            viewModel.onEmailNotificationCloseClick(type)
                            // Closing an email notification first tells the view model which type
                            // was closed, then reports one event name for that type to both the
                            // click stream and product analytics. Because each when is an
                            // expression over the enum, a new DrawerEmailNotificationType value
                            // stops compiling until both whens give it a name.
                            analyticsController.sendClickStreamEvent(
                                when (type) {
                                    DrawerEmailNotificationType.ADDING -> "email_add_notification_close_click"
                                    DrawerEmailNotificationType.CONFIRMING -> "email_confirm_notification_close_click"
                                }
                            )

                            // The product event repeats the name mapping above in a second when,
                            // so renaming an event means editing both places to keep the two
                            // analytics streams matching.
                            analyticsController.sendProductEvent(
                                ProductAnalyticEvent(
                                    when (type) {
                                        DrawerEmailNotificationType.ADDING -> "email_add_notification_close_click"
                                        DrawerEmailNotificationType.CONFIRMING -> "email_confirm_notification_close_click"
                                    }
                                )
                            )
                        }
                        .onItemClickListener(EmailItemClick(this))
                        .onNotificationActionClickListener(EmailNotificationActionClick(this))
                        .addTo(controller)

                    is DrawerPhoneItemVO -> DrawerPhoneItemWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onItemClickListener(PhoneItemClick(this))
                        .onAlertClickListener(::onPhoneAlertClick)
                        .addTo(controller)

                    is DrawerAccountSimpleItemVO -> DrawerAccountSimpleItemWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onItemClickListener(::onDrawerItemClick)
                        .addTo(controller)

                    is DrawerIdentStatusVO -> DrawerIdentStatusWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onItemClickListener(::onIdentStatusClick)
                        .onButtonClickListener(::onGoToIdentClick)
                        .addTo(controller)

                    is DrawerAccountInfoItemVO -> DrawerAccountInfoItemWidget_()
                        .id(item.id)
                        .viewObject(item)
                        .onItemClickListener(::onAccountInfoItemClick)
                        .addTo(controller)

                    is DividerVO -> DividerWidget_()
                        .id(item.id)
                        .acceptState(item)
                        .addTo(controller)
                }
            }
    }
}
