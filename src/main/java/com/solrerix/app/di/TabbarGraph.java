package com.solrerix.app.di;

import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate;
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate;
import com.meldalor.feature.tabbar.impl.fon.ui.TabbarVMDelegate;
import com.meldalor.feature.tabbar.impl.fon.ui.TabbarViewDelegate;

import javax.inject.Provider;

/**
 * The tab bar of the betting screens, written by hand: the view-model delegate (a new one for each
 * screen's view model, over the session, the web games' casino URL, the config and the side menu's
 * unread counters: the chat's, the tickets' and the calculated coupons') and the view delegate the
 * screens' fragments are injected with.
 */
public final class TabbarGraph {
  public final Provider<ITabbarVMDelegate> tabbarVMDelegateProvider;

  public final Provider<ITabbarViewDelegate> tabbarViewDelegateProvider;

  TabbarGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    this.tabbarVMDelegateProvider = () -> new TabbarVMDelegate(app.sessionWatcherProvider.get(),
        splash.webGamesUC(), app.appFeaturesProvider.get(), component.schedulerProvider(),
        component.chatGraph().chatUnreadMessagesCountUCProvider.get(), app.ticketsGraph.unreadTicketsCountUCProvider.get(),
        component.drawerGraph().unreadCalculatedCouponsCountProvider.get());
    this.tabbarViewDelegateProvider = () -> new TabbarViewDelegate(app.appFeaturesProvider.get(),
        component.appMetaInfo());
  }
}
