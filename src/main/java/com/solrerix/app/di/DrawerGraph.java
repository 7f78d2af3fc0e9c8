package com.solrerix.app.di;

import com.meldalor.about.api.domain.repository.IAboutRepository;
import com.meldalor.about.commons.fon.domain.repository.AboutRepository;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.money.impl.di.MoneyModule_ProvideCurrencyFormatterFactory;
import com.meldalor.drawer.impl.ui.view.DrawerFragment;
import com.meldalor.drawer.impl.ui.view.DrawerFragment_MembersInjector;
import com.meldalor.drawer.impl.ui.viewmodel.DrawerViewModel;
import com.meldalor.drawer.impl.ui.viewmodel.DrawerViewModel_Factory;
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC;
import com.meldalor.history.api.domain.usecase.IUnreadCalculatedCouponsCount;
import com.meldalor.history.commons.domain.usecase.UnreadCalculatedCouponsCount;
import com.meldalor.inappmessaging.api.domain.controller.IInAppMessagingController;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.phonechange.impl.fon.ru.domain.uc.GetCpsDifferentPhoneInfoUC;
import com.meldalor.phonechange.impl.fon.ru.ui.mapper.CpsDifferentPhoneInfoToDialogMapper;
import com.meldalor.restrictions.api.fon.domain.controller.IIdentStatusAgent;
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC;
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler;
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent;
import com.meldalor.restrictions.impl.ru.ui.agent.IdentStatusWidgetAgent_Factory;
import com.meldalor.restrictions.impl.ru.ui.agent.RestrictionWidgetAgent_Factory;
import com.meldalor.restrictions.impl.ru.ui.widget.RestrictionWidgetProvider;
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The side menu's part of the graph, written by hand: the menu's view model made by its committed
 * factory over the parts that are in (the drawer's open state from the navigator part, profile,
 * session, loyalty, bonuses, coupon history, app update, sign-in types and sign-up, games, the
 * about links, the coupon sale of the bet slip part), with the currency formatter of the money module.
 * {@link BettingAppComponent#drawerGraph()} makes it and hands in the in-app messages controller,
 * the identification status agent, the chat's and the tickets' unread counts and the restriction
 * navigation.
 */
public final class DrawerGraph {
  /**
   * Makes the restriction navigation of one side menu screen from that screen's graph (its
   * activity's router, the activity as the drawer's host).
   */
  public interface RestrictionNavigationFactory {
    IRestrictionNavigationHandler<RestrictionNavigationEvent> create(FragmentGraph graph);
  }

  public final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public final Provider<IAboutRepository> aboutRepositoryProvider;

  public final Provider<IUnreadCalculatedCouponsCount> unreadCalculatedCouponsCountProvider;

  DrawerGraph(
      final BettingAppComponent component,
      final ApplicationGraph app,
      final GamesGraph games,
      final Provider<IInAppMessagingController> inAppMessagingControllerProvider,
      final Provider<IIdentStatusAgent> identStatusAgentProvider,
      final Provider<IChatUnreadMessagesCountUC> chatUnreadMessagesCountUCProvider,
      final Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider,
      final RestrictionNavigationFactory restrictionNavigationFactory) {
    this.currencyFormatterProvider = MoneyModule_ProvideCurrencyFormatterFactory.create(new MoneyModule(),
        app.localeManagerProvider, component::context, app.profileGraph.profileWatcherProvider,
        component::appMetaInfo);
    this.aboutRepositoryProvider = DoubleCheck.provider(() -> new AboutRepository(component.schedulerProvider(),
        app.splashGraph.contentRepository(), component.configController(), app.deviceInfoProvider.get(),
        app.splashGraph.themeManager()));
    this.unreadCalculatedCouponsCountProvider = DoubleCheck.provider(
        () -> new UnreadCalculatedCouponsCount(app.historyGraph.historyRepositoryProvider.get()));

    component.viewModelFactory().register(DrawerViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      return DrawerViewModel_Factory.newInstance(scopes, component.schedulerProvider(),
          app.navigatorGraph.drawerHostVMDelegateProvider.get(), currencyFormatterProvider.get(),
          app.bonusesGraph.freeBetsUCProvider.get(), app.bonusesGraph.freeSpinsUCProvider.get(),
          app.historyGraph.historyRepositoryProvider.get(), app.profileGraph.profileWatcherProvider.get(),
          app.sessionControllerProvider.get(), app.loyaltyGraph.loyaltyMenuItemsUCProvider.get(),
          app.loyaltyGraph.loyaltyProgressesUCProvider.get(), inAppMessagingControllerProvider.get(),
          app.appFeaturesProvider.get(), app.appUpdateGraph.drawerVMDelegate(scopes), app.betSlipGraph.betSellUCProvider.get(),
          new DateFormatFactory(component.context(), app.clockProvider.get()), component.appMetaInfo(),
          app.processGraph.signInAuthTypesProvider.get(), app.splashGraph.webGamesUC(), games.lotteryUCProvider.get(),
          aboutRepositoryProvider.get(), identStatusAgentProvider.get(), app.localeManagerProvider.get(),
          app.splashGraph.contentRepository(), app.processGraph.signUp(scopes), chatUnreadMessagesCountUCProvider.get(),
          unreadTicketsCountUCProvider.get(), unreadCalculatedCouponsCountProvider.get(),
          app.splashGraph.themeManager(), new GetCpsDifferentPhoneInfoUC(app.splashGraph.contentRepository()));
    });

    // The screen: its restriction widget and identification status row share one restrictions use
    // case, so the row's actions reach the widget's navigation.
    FragmentGraph.registerInjector(DrawerFragment.class, graph -> {
      IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent> restrictionUC =
          app.restrictionsGraph.restrictionUCProvider.get();
      return DrawerFragment_MembersInjector.create(graph.fragmentScopesProvider(), graph.routerProvider(),
          app.splashGraph::themeManager, component::appMetaInfo, graph.drawerHostViewProvider(),
          app.betSlipGraph.betSellUCProvider,
          () -> RestrictionWidgetAgent_Factory.newInstance(component.schedulerProvider(),
              graph.fragmentScopesProvider().get(), new RestrictionWidgetProvider(), restrictionUC,
              restrictionNavigationFactory.create(graph)),
          () -> IdentStatusWidgetAgent_Factory.newInstance(restrictionUC,
              app.restrictionsGraph.verificationWatcherProvider.get()),
          app.analyticsControllerProvider, app.topGraph.lineTypeExternalChangeConsumerProvider,
          CpsDifferentPhoneInfoToDialogMapper::new);
    });
  }
}
