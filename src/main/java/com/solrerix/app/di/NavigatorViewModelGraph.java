package com.solrerix.app.di;

import com.meldalor.core.clock.api.ISynchronizableClock;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CreateAuthProcessUC;
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository;
import com.meldalor.history.api.domain.usecase.ICouponHistoryNotificationUC;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase;
import com.meldalor.loyalty.impl.fon.BannerSettingsUseCase;
import com.meldalor.navigator.ui.viewmodel.NavigatorViewModel;
import com.meldalor.pinsettings.impl.ui.delegate.BiometricVMDelegate;
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate;
import com.meldalor.signup.impl.ui.delegate.SignUpVMDelegate;
import com.meldalor.transfer.TransferInfoWasShownHolder;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The main host's view model, written by hand in the style of the generated factories (no
 * {@code NavigatorViewModel_Factory} was committed): its bindings from the graphs that exist (session,
 * bets, bonuses, app update, drawer, settings, chat, ...), made once for the application where they
 * keep state (the banner settings, the transfer notice flag, the currency formatter).
 * {@link #register} puts it in the view-model factory once the parts still missing give theirs: the
 * discipline content ({@code EventGraph}, not made by the component), the synchronised clock, the
 * coupon win notifications and the registration promo. The in-app messaging popups it shares with the
 * chat's notifications come with the graph.
 */
public final class NavigatorViewModelGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  private final SettingsGraph settings;

  private final ChatGraph chat;

  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider;

  private final Provider<TransferInfoWasShownHolder> transferInfoWasShownHolderProvider =
      DoubleCheck.provider(TransferInfoWasShownHolder::new);

  NavigatorViewModelGraph(final BettingAppComponent component, final ApplicationGraph app, SplashGraph splash,
      SettingsGraph settings, ChatGraph chat, Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.settings = settings;
    this.chat = chat;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    this.currencyFormatterProvider = DoubleCheck.provider(() -> new MoneyModule().provideCurrencyFormatter(
        app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
        component.appMetaInfo()));
    this.bannerSettingsUseCaseProvider = DoubleCheck.provider(() -> new BannerSettingsUseCase(
        component.schedulerProvider(), app.profileGraph.profileSettingsControllerProvider.get(),
        app.sessionWatcherProvider.get()));
  }

  /** Registers {@link NavigatorViewModel}, made over what the parts not yet in the graph give. */
  public void register(final Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider,
      final Provider<ISynchronizableClock> synchronizableClockProvider,
      final Provider<ICouponHistoryNotificationUC> couponHistoryNotificationUCProvider,
      final Provider<IRegistrationPromoVMDelegate> registrationPromoVMDelegateProvider) {
    component.viewModelFactory().register(NavigatorViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      return new NavigatorViewModel(
          scopes,
          component.schedulerProvider(),
          app.historyGraph.historyRepositoryProvider.get(),
          app.sessionUpdaterProvider.get(),
          app.betSlipGraph.betControllerProvider.get(),
          app.appFeaturesProvider.get(),
          app.bonusesGraph.bonusesRepositoryProvider.get(),
          app.sessionRestrictionUCProvider.get(),
          app.appUpdateGraph.mainVMDelegate(scopes),
          disciplineContentRepositoryProvider.get(),
          app.eventTranslationGraph.detachedAudioTranslationVMDelegate(scopes),
          new UnauthorizedControlsVMDelegate(scopes, app.sessionWatcherProvider.get(),
              new SignUpVMDelegate(app.analyticsControllerProvider.get(),
                  app.processGraph.signUpProcessUrlUCProvider.get(), component.schedulerProvider(), scopes)),
          app.navigatorGraph.drawerHostVMDelegateProvider.get(),
          app.localeManagerProvider.get(),
          settings.localeSettingsRepositoryProvider.get(),
          app.bonusesGraph.freeBetsUCProvider.get(),
          app.bonusesGraph.freeSpinsUCProvider.get(),
          app.sessionWatcherProvider.get(),
          inAppMessagingPopupsUCProvider.get(),
          app.profileGraph.profileWatcherProvider.get(),
          app.profileGraph.profileSettingsWatcherProvider.get(),
          synchronizableClockProvider.get(),
          bannerSettingsUseCaseProvider.get(),
          app.betSlipGraph.betSellUCProvider.get(),
          new BiometricVMDelegate(),
          transferInfoWasShownHolderProvider.get(),
          splash.webGamesUC(),
          component.appMetaInfo(),
          settings.onboardingUCProvider.get(),
          currencyFormatterProvider.get(),
          settings.systemAppSettingsUCProvider.get(),
          chat.chatControllerProvider.get(),
          chat.chatNotificationsUCProvider.get(),
          couponHistoryNotificationUCProvider.get(),
          new CreateAuthProcessUC(app.authProcessRepositoryProvider.get(), app.sessionControllerProvider.get(),
              app.processGraph.updateSessionUCProvider.get()),
          registrationPromoVMDelegateProvider.get(),
          app.analyticsControllerProvider.get(),
          splash.onboardingController(),
          app.loyaltyGraph.loyaltyControllerProvider.get(),
          new UrlFormatter());
    });
  }
}
