package com.solrerix.app.di;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.deposit.bubble.impl.fon.DepositBubbleVMDelegate;
import com.meldalor.feature.mybets.impl.ui.view.MyBetsFragment;
import com.meldalor.feature.mybets.impl.ui.view.MyBetsPageFactory;
import com.meldalor.feature.mybets.impl.ui.viewmodel.MyBetsViewModel;
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx;
import com.meldalor.menu.item.type.impl.fon.MenuStateVMDelegate;
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository;
import com.meldalor.subscription.commons.domain.repository.EventSubscriptionRepository;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * My bets, written by hand in the style of the generated factories: its view model over the
 * placed coupons ({@link HistoryGraph}), the event subscriptions, a tab-bar delegate of its own
 * ({@link TabbarGraph}), the toolbar menu and deposit-bubble delegates; its fragment gets the tab
 * bar's view delegate and the pages' fragments from {@link #pageFactory}.
 */
public final class MyBetsGraph {
  public final Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider;

  /** The pages' fragments: {@link CouponHistoryGraph} and {@link EventSubscriptionGraph} chain theirs onto it. */
  public MyBetsPageFactory pageFactory = pageType -> null;

  MyBetsGraph(final BettingAppComponent component, final ApplicationGraph app, final SplashGraph splash,
      final TabbarGraph tabbar, final Provider<IHistoryRepositoryRx> historyRepositoryProvider) {
    this.eventSubscriptionRepositoryProvider = DoubleCheck.provider(
        () -> new EventSubscriptionRepository(component.context(), app.appFeaturesProvider.get()));

    component.viewModelFactory().registerWithSavedState(MyBetsViewModel.class,
        (ViewModelFactory.SavedStateProvider<MyBetsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          return new MyBetsViewModel(handle, scopes, component.schedulerProvider(),
              eventSubscriptionRepositoryProvider.get(), historyRepositoryProvider.get(),
              tabbar.tabbarVMDelegateProvider.get(),
              new MenuStateVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes),
              new DepositBubbleVMDelegate(app.sessionWatcherProvider.get(), component.appMetaInfo(), scopes,
                  splash.onboardingController()));
        });

    FragmentGraph.registerInjector(MyBetsFragment.class, graph -> (MembersInjector<MyBetsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.drawerHostView = graph.drawerHostViewProvider().get();
      instance.tabbarViewDelegate = tabbar.tabbarViewDelegateProvider.get();
      instance.pageFactory = pageFactory;
    });
  }
}
