/*
 * Holds the long-lived pieces of the main host's view model and registers a builder that assembles
 * a new NavigatorViewModel from them and from the application's graphs. The constructor only
 * stores the sibling graphs and wraps the currency formatter, coupon notification use case and
 * banner settings in memoized providers. Their lambdas read the application graphs only on first
 * get, so those graphs need not be ready when this object is made. register has to run before the
 * view-model factory is asked for this view model. Each build then makes new scopes, delegates and
 * small helpers, while the memoized pieces are shared by every build.
 */
package com.solrerix.app.di;

import com.meldalor.core.clock.api.ISynchronizableClock;
import com.meldalor.core.clock.impl.SystemClock;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CreateAuthProcessUC;
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository;
import com.meldalor.history.api.domain.usecase.ICouponHistoryNotificationUC;
import com.meldalor.history.commons.domain.usecase.CouponHistoryNotificationUC;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;
import com.meldalor.loyalty.api.domain.usecase.IBannerSettingsUseCase;
import com.meldalor.loyalty.impl.fon.BannerSettingsUseCase;
import com.meldalor.navigator.ui.viewmodel.NavigatorViewModel;
import com.meldalor.pinsettings.impl.ui.delegate.BiometricVMDelegate;
import com.meldalor.registrationpromo.impl.ui.RegistrationPromoVMDelegate;
import com.meldalor.signup.impl.ui.delegate.SignUpVMDelegate;
import com.meldalor.transfer.TransferInfoWasShownHolder;
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsVMDelegate;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The main host's view model, written by hand in the style of the generated factories (there is no
 * {@code NavigatorViewModel_Factory}): its bindings from the graphs that exist (session,
 * bets, bonuses, app update, drawer, settings, chat, ...), made once for the application where they
 * keep state (the banner settings, the transfer notice flag, the currency formatter).
 * {@link #register} puts it in the view-model factory with the event graph's discipline content: the
 * device's clock, the coupon win notifications (over the history and the in-app popups it shares with
 * the chat's notifications) and the registration promo, made on the view model's scopes.
 */
public final class NavigatorViewModelGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  private final SettingsGraph settings;

  private final ChatGraph chat;

  /**
   * Supplied by the caller rather than built here. Both the view model and the coupon notification
   * use case draw from it.
   */
  private final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider;

  /**
   * Memoized, so the view model and the coupon notification use case receive the same formatter
   * instance.
   */
  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<IBannerSettingsUseCase> bannerSettingsUseCaseProvider;

  /**
   * One clock for the whole graph, handed to every NavigatorViewModel built.
   */
  private final Provider<ISynchronizableClock> synchronizableClockProvider =
      DoubleCheck.provider(SystemClock::new);

  /**
   * Memoized, so every view model built gets the same notification use case and thus the same
   * history and popup wiring.
   */
  private final Provider<ICouponHistoryNotificationUC> couponHistoryNotificationUCProvider;

  /**
   * Memoized, so every NavigatorViewModel built receives the same holder instance rather than a
   * fresh one.
   */
  private final Provider<TransferInfoWasShownHolder> transferInfoWasShownHolderProvider =
      DoubleCheck.provider(TransferInfoWasShownHolder::new);

  /**
   * Stores its arguments and creates lazy providers only. No application graph member is
   * dereferenced until a provider's first get.
   */
  NavigatorViewModelGraph(final BettingAppComponent component, final ApplicationGraph app, SplashGraph splash,
      SettingsGraph settings, ChatGraph chat, Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    this.settings = settings;
    this.chat = chat;
    this.inAppMessagingPopupsUCProvider = inAppMessagingPopupsUCProvider;
    // The MoneyModule is created inside the lambda, so it is made only on the first get and read
    // from locale, context, profile watcher and app meta info at that moment.
    this.currencyFormatterProvider = DoubleCheck.provider(() -> new MoneyModule().provideCurrencyFormatter(
        app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
        component.appMetaInfo()));
    // The lambda reads the currencyFormatterProvider field when it first runs. That field is
    // assigned just above, so the coupon notifications always see the memoized formatter.
    this.couponHistoryNotificationUCProvider = DoubleCheck.provider(() -> new CouponHistoryNotificationUC(
        app.historyGraph.historyRepositoryProvider.get(), inAppMessagingPopupsUCProvider.get(),
        currencyFormatterProvider.get()));
    // Created on first get from the scheduler, the profile settings controller and the session
    // watcher.
    this.bannerSettingsUseCaseProvider = DoubleCheck.provider(() -> new BannerSettingsUseCase(
        component.schedulerProvider(), app.profileGraph.profileSettingsControllerProvider.get(),
        app.sessionWatcherProvider.get()));
  }

  /** Registers {@link NavigatorViewModel}, with the discipline content of the event graph. */
  public void register(final Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider) {
    // The builder runs for every new NavigatorViewModel requested. The scopes made inside are
    // passed to the app update, audio translation, unauthorized controls, sign-up and registration
    // promo delegates, so all of them run on that view model's scopes.
    component.viewModelFactory().register(NavigatorViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      // Arguments are positional against NavigatorViewModel's constructor. Two separate
      // SignUpVMDelegate instances are built, one inside the unauthorized controls delegate and
      // one inside the registration promo delegate, sharing only the scopes. BiometricVMDelegate,
      // CreateAuthProcessUC and UrlFormatter are new per view model, unlike the memoized fields.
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
          new RegistrationPromoVMDelegate(app.analyticsControllerProvider.get(),
              new SignUpVMDelegate(app.analyticsControllerProvider.get(),
                  app.processGraph.signUpProcessUrlUCProvider.get(), component.schedulerProvider(), scopes),
              app.processGraph.registrationPromoUCProvider.get(), app.sessionWatcherProvider.get(), scopes),
          app.analyticsControllerProvider.get(),
          splash.onboardingController(),
          app.loyaltyGraph.loyaltyControllerProvider.get(),
          new UrlFormatter());
    });
  }
}
