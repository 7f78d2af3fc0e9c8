package com.solrerix.app.di;

import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.betting.api.domain.usecase.IBetSettingsUC;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory;
import com.meldalor.betting.commons.domain.usecase.BetSettingsUC_Factory;
import com.meldalor.betting.commons.di.BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory;
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetVMDelegate;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.money.impl.di.MoneyModule_ProvideCurrencyFormatterFactory;
import com.meldalor.restrictions.api.domain.agent.IRestrictionFeaturesAgent;
import com.meldalor.restrictions.impl.ru.domain.agent.RestrictionFeaturesAgent_Factory;
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate;
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper;
import com.meldalor.tax.impl.fon.bycykzru.ui.mapper.TaxInfoStateMapper;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The bet bottom sheet's part of the graph, written by hand: what the screens' bottom-sheet bet
 * delegates take besides the program's bet use case (the money module's currency formatter, the
 * tax texts, the bet preferences), and the plain delegate itself, made per screen view model
 * (with that view model's scopes and push-settings dialog delegate). Made by
 * {@link BettingAppComponent}.
 */
public final class BetSheetGraph {
  public final Provider<ICurrencyFormatter> currencyFormatterProvider;

  public final Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider;

  public final Provider<IBetPreferencesController.Watcher> betPreferencesWatcherProvider;

  /**
   * The bet settings' use case, a new one per screen (it keeps the screen's edits), on the app's
   * session, profile, bet preferences, restrictions, runtime data (the gold bet switch the bet use case
   * reads too), content and the bet slip graph's stake limits.
   */
  public final Provider<IBetSettingsUC> betSettingsUCProvider;

  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SettingsGraph settings;

  @SuppressWarnings("unchecked")
  BetSheetGraph(BettingAppComponent component, ApplicationGraph app, SettingsGraph settings) {
    this.component = component;
    this.app = app;
    this.settings = settings;
    this.currencyFormatterProvider = MoneyModule_ProvideCurrencyFormatterFactory.create(new MoneyModule(),
        app.localeManagerProvider, component::context, app.profileGraph.profileWatcherProvider,
        component::appMetaInfo);
    this.taxInfoStateMapperProvider = DoubleCheck.provider(() -> new TaxInfoStateMapper(currencyFormatterProvider.get()));
    this.betPreferencesWatcherProvider = BetPreferencesControllerModule_Companion_ProvidePreferencesWatcherFactory.create(
        app.profileGraph.betPreferencesControllerProvider);
    this.betSettingsUCProvider = (Provider<IBetSettingsUC>) (Provider<?>) BetSettingsUC_Factory.create(
        () -> app.sessionWatcherProvider.get(), betPreferencesWatcherProvider,
        (Provider<IRestrictionFeaturesAgent>) (Provider<?>) RestrictionFeaturesAgent_Factory.create(() -> app.sessionWatcherProvider.get(),
            app.profileGraph.restrictionsWatcherProvider),
        app.profileGraph.profileWatcherProvider,
        BetPreferencesControllerModule_Companion_ProvidePreferencesUpdaterFactory.create(
            app.profileGraph.betPreferencesControllerProvider),
        app.runtimeDataProvider, app.splashGraph::contentRepository, app.appFeaturesProvider, currencyFormatterProvider,
        app.betSlipGraph.fastBetLimitsProvider, app.betSlipGraph.favoriteStakeLimitsProvider,
        app.currencyFactoryProvider, component::appMetaInfo);
  }

  /** A screen's bet slip delegate over the program's bet use case, living in the screen view model's scopes. */
  public BottomSheetBetVMDelegate bottomSheetBetVMDelegate(IScopesProvider scopes,
      ISystemPushSettingsDialogVMDelegate systemPushSettingsDialogVMDelegate) {
    return new BottomSheetBetVMDelegate(app.betUCProvider.get(), app.clockProvider.get(),
        app.sessionWatcherProvider.get(), betPreferencesWatcherProvider.get(), currencyFormatterProvider.get(),
        new DateFormatFactory(component.context(), app.clockProvider.get()), app.splashGraph.contentRepository(),
        taxInfoStateMapperProvider.get(), app.localeManagerProvider.get(), app.appFeaturesProvider.get(),
        component.appMetaInfo(), app.deviceInfoProvider.get(), app.splashGraph.themeManager(),
        settings.systemAppSettingsUCProvider.get(), systemPushSettingsDialogVMDelegate,
        app.subscriptionGraph.eventSubscriptionUCProvider.get(), component.schedulerProvider(), scopes);
  }
}
