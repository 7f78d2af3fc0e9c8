/*
 * Builds the bottom tab bar for a screen and handles taps on it. Each time the view-model
 * delegate's marker data emits, it assembles the tabs allowed by the app variant and feature flags
 * and sorts them into a variant-specific order. It then pushes them to the widget with the
 * preselected tab highlighted and reinstalls a click listener that routes each tab. The order list
 * is computed once per setUp call and reused by every emission. Casino visibility is read from the
 * delegate's current values only when markers emit, so a change to those values alone does not
 * rebuild the bar.
 */
package com.meldalor.feature.tabbar.impl.fon.ui

import androidx.lifecycle.LifecycleOwner
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.ui.widget.tabbar.TabbarItemVO
import com.meldalor.core.commons.ui.widget.tabbar.TabbarVO
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.feature.tabbar.impl.fon.R
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.IRouter
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.api.ui.data.WebGamesType
import javax.inject.Inject

class TabbarViewDelegate @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo
) : ITabbarViewDelegate {

    /**
     * The marker observer is bound to viewLifecycleOwner, so the bar keeps rebuilding only while
     * that owner is active; preselectedTab should be the tab of the screen hosting this widget,
     * because both highlighting and same-page detection compare against it.
     */
    override fun setUp(
        widget: TabbarWidget,
        router: IRouter,
        drawerHostView: IDrawerHostView,
        preselectedTab: ITabbarViewDelegate.Tab,
        viewLifecycleOwner: LifecycleOwner,
        tabbarVMDelegate: ITabbarVMDelegate,
        onSamePageClickCallback: (() -> Unit)?,
    ) {
        // Tab placement depends on the app variant
        val order = if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
            // PARIBET_RU places MY_BETS sixth, after SUPEREXPRESS, while every other variant
            // places it third, right after SPORT; both lists hold the same seven names.
            listOf(
                ITabbarViewDelegate.Tab.TOP.name,
                ITabbarViewDelegate.Tab.SPORT.name,
                ITabbarViewDelegate.Tab.CASINO.name,
                ITabbarViewDelegate.Tab.QUICK_GAMES.name,
                ITabbarViewDelegate.Tab.SUPEREXPRESS.name,
                ITabbarViewDelegate.Tab.MY_BETS.name,
                ITabbarViewDelegate.Tab.PROFILE.name,
            )
        } else {
            listOf(
                ITabbarViewDelegate.Tab.TOP.name,
                ITabbarViewDelegate.Tab.SPORT.name,
                ITabbarViewDelegate.Tab.MY_BETS.name,
                ITabbarViewDelegate.Tab.CASINO.name,
                ITabbarViewDelegate.Tab.QUICK_GAMES.name,
                ITabbarViewDelegate.Tab.SUPEREXPRESS.name,
                ITabbarViewDelegate.Tab.PROFILE.name,
            )
        }

        // The marker value is destructured positionally: the first component drives the profile
        // badge and the second the my-bets badge, so swapping them would move the badges.
        tabbarVMDelegate.markerData.observe(viewLifecycleOwner) { markerData ->
            val (isProfileTabMarkerVisible, isMyBetsTabMarkerVisible) = markerData
            // listOfNotNull drops the tabs disabled below, and sortedBy reorders the survivors by
            // their index in order. For example, outside PARIBET_RU with casino and superexpress
            // off, the result is TOP, SPORT, MY_BETS, QUICK_GAMES, PROFILE. Every id built here
            // appears in both order lists, so no item gets index -1.
            val items = listOfNotNull(
                TabbarItemVO(
                    id = ITabbarViewDelegate.Tab.TOP.name,
                    icon = IImageVO.Resource(
                        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_top_pari else R.drawable.ic_tabbar_top
                    ),
                    text = IStringVO.Resource(R.string.tabbar_item_top_title)
                ),
                TabbarItemVO(
                    id = ITabbarViewDelegate.Tab.SPORT.name,
                    icon = IImageVO.Resource(
                        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_sport_pari else R.drawable.ic_tabbar_sport
                    ),
                    text = IStringVO.Resource(R.string.tabbar_item_sport_title)
                ),
                TabbarItemVO(
                    id = ITabbarViewDelegate.Tab.MY_BETS.name,
                    icon = IImageVO.Resource(
                        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_my_bets_pari else R.drawable.ic_tabbar_my_bets
                    ),
                    text = if (appFeatures.useBettingTermsV2) IStringVO.Resource(R.string.tabbar_item_my_bets_title_2)
                    else IStringVO.Resource(R.string.tabbar_item_my_bets_title),
                    isMyBetsTabMarkerVisible
                ),
                (tabbarVMDelegate.casinoUrl.value?.toNullable()?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The casino tab appears only when the casino URL is present and non-empty
                        // and the web-games flag's current value is true; a null or false flag
                        // drops the tab the same way as a missing URL.
                        tabbarVMDelegate.isTabbarEnabledInWebGames.value?.takeIf { enabled -> enabled }
                            ?.let {
                                // Unlike the other main tabs, the casino icon and title do not
                                // change with the app variant.
                                TabbarItemVO(
                                    id = ITabbarViewDelegate.Tab.CASINO.name,
                                    icon = IImageVO.Resource(R.drawable.ic_tabbar_webgames),
                                    text = IStringVO.Resource(R.string.tabbar_item_webgames_title)
                                )
                            }
                    }),
                TabbarItemVO(
                    id = ITabbarViewDelegate.Tab.QUICK_GAMES.name,
                    icon = IImageVO.Resource(
                        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_quick_games_pari else R.drawable.ic_tabbar_quick_games
                    ),
                    text = if (appFeatures.useBettingTermsV2) IStringVO.Resource(R.string.tabbar_item_quick_games_title_2)
                    else IStringVO.Resource(R.string.tabbar_item_quick_games_title)
                ).takeIf {
                    // Quick games needs the feature flag on and is hidden for FON_KZ even when the
                    // flag is enabled.
                    appFeatures.quickGames.isEnabled && appMetaInfo.appVariant !in listOf(
                        AppVariant.FON_KZ
                    )
                },
                (if (appFeatures.superexpress.isEnabled) {
                    // Superexpress visibility depends only on its feature flag, with no variant
                    // check.
                    TabbarItemVO(
                        id = ITabbarViewDelegate.Tab.SUPEREXPRESS.name,
                        icon = IImageVO.Resource(R.drawable.ic_tabbar_superexpress),
                        text = IStringVO.Resource(R.string.tabbar_item_superexpress_title)
                    )
                } else null),
                TabbarItemVO(
                    id = ITabbarViewDelegate.Tab.PROFILE.name,
                    icon = IImageVO.Resource(
                        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) R.drawable.ic_tabbar_profile_pari else R.drawable.ic_tabbar_profile
                    ),
                    text = IStringVO.Resource(R.string.tabbar_item_profile_title),
                    isProfileTabMarkerVisible
                ),
            ).sortedBy { item ->
                order.indexOf(item.id)
            }

            // The selected id always comes from preselectedTab rather than from the last tap, so
            // each emission re-highlights the same tab.
            widget.acceptState(TabbarVO(items = items, selectedTabId = preselectedTab.name))

            // The listener is installed again on every marker emission, using the router, drawer
            // and callback captured from this setUp call.
            widget.setOnTabClickListener { item ->
                when (item.id) {
                    ITabbarViewDelegate.Tab.TOP.name -> {
                        // The same-page check compares against preselectedTab. Tapping the host
                        // screen's own tab therefore invokes the callback and does not navigate,
                        // and a null callback makes that tap do nothing.
                        if (preselectedTab.name == item.id) {
                            onSamePageClickCallback?.invoke()
                        } else {
                            router.openScreen(TopPayload())
                        }
                    }

                    ITabbarViewDelegate.Tab.SPORT.name -> {
                        if (preselectedTab.name == item.id) {
                            onSamePageClickCallback?.invoke()
                        } else {
                            // The sport tab always opens the line screen in LIVE mode.
                            router.openScreen(
                                LinePayload(
                                    LineType.LIVE
                                )
                            )
                        }
                    }

                    ITabbarViewDelegate.Tab.MY_BETS.name -> {
                        if (preselectedTab.name == item.id) {
                            onSamePageClickCallback?.invoke()
                        } else {
                            router.openScreen(MyBetsPayload())
                        }
                    }

                    // Casino, quick games and superexpress have no same-page check, so tapping
                    // them always calls the router.
                    ITabbarViewDelegate.Tab.CASINO.name -> {
                        router.openScreen(
                            WebGamesPayload.ByType(WebGamesType.CASINO, null),
                        ) { }
                    }

                    ITabbarViewDelegate.Tab.QUICK_GAMES.name -> {
                        router.openScreen(
                            when (appFeatures.quickGames.isNativeLobbyEnabled) {
                                // The native-lobby flag only chooses the payload type; both
                                // payloads receive the same "lobby" argument.
                                true -> QuickGamesNativeLobbyPayload("lobby")
                                else -> QuickGamesPayload("lobby")
                            },
                        ) { }
                    }

                    ITabbarViewDelegate.Tab.SUPEREXPRESS.name -> {
                        router.openScreen(
                            SuperexpressPayload()
                        )
                    }

                    ITabbarViewDelegate.Tab.PROFILE.name -> {
                        // The profile tab opens the drawer rather than navigating, so the current
                        // screen and the selected tab stay unchanged.
                        drawerHostView.openDrawer()
                    }
                }
            }
        }
    }

}
