package com.solrerix.app.di;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent;
import com.solrerix.data.theme.api.IThemeRepository;
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewFactory;
import com.solrerix.ui.betsoperationswithdrawal.impl.delegate.HistoryCouponDetailsViewDelegate;
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.BonusDetailsViewDelegate;
import com.solrerix.ui.bonuses.impl.main.BonusesFragment;
import com.solrerix.ui.bonuses.impl.main.BonusesFragment_MembersInjector;
import com.solrerix.ui.footer.impl.FooterViewDelegateFactory;
import java.util.function.Function;
import javax.inject.Provider;

/**
 * The bonuses screen V2's fragment, injected through its committed members injector: the theme
 * repository and the activity's router of its base, the intent handler, clock and app info, the
 * screen's restriction agent and system push settings dialog (made per fragment by the caller),
 * the bonus details, history coupon details and footer view delegates.
 * The view model (made by {@link BonusesScreenGraph}) routes through the router of the activity
 * that hosts the last injected bonuses fragment ({@link #routerProvider}).
 */
public final class BonusesFragmentGraph {
  private volatile FragmentGraph lastGraph;

  /** The view model's router: the one of the activity hosting the bonuses screen. */
  public final Provider<com.solrerix.ui.core.routing.IRouterV2> routerProvider =
      () -> new com.solrerix.ui.core.routing.RouterV2(lastGraph.routerProvider().get());

  public BonusesFragmentGraph(
      final Provider<IThemeRepository> themeRepositoryProvider,
      final Provider<IIntentHandler> intentHandlerProvider,
      final Provider<IClock> clockProvider,
      final Provider<IAppMetaInfo> appMetaInfoProvider,
      final Function<FragmentGraph, IRestrictionWidgetAgent> restrictionAgents,
      final Function<FragmentGraph, ISystemPushSettingsDialogViewDelegate> systemPushSettingsDelegates) {
    final IHistoryCouponDetailsViewFactory historyCouponDetailsViewFactory = new HistoryCouponDetailsViewDelegate.Factory();
    FragmentGraph.registerInjector(BonusesFragment.class, graph -> {
      lastGraph = graph;
      return BonusesFragment_MembersInjector.create(themeRepositoryProvider, graph.routerProvider(),
          intentHandlerProvider, clockProvider, appMetaInfoProvider, () -> restrictionAgents.apply(graph),
          () -> historyCouponDetailsViewFactory, BonusDetailsViewDelegate.Factory::new,
          () -> systemPushSettingsDelegates.apply(graph), FooterViewDelegateFactory::new);
    });
  }
}
