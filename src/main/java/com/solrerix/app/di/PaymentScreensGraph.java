/*
 * Registers, in one constructor, the view model builders and fragment injectors for the payment
 * screen's deposit, withdrawal and bank search parts and for the deposit settings flow (container,
 * settings page and new card page). The deposit and withdrawal page injectors take the router,
 * data accumulator and communicator from PaymentScreenGraph.of, so a page inside a payments screen
 * shares them with that screen. The Deposit and Withdrawal view models registered with saved state
 * instead read "payload" from the handle and build their own router, communicator and accumulator.
 * Settings pages obtain their router through settingsRouter. Two pieces of state span the
 * registrations: the single card-added use case and lastActivity, which lifecycle callbacks keep
 * current.
 */
package com.solrerix.app.di;

import androidx.fragment.app.Fragment;
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouter;
import com.meldalor.paymentsettings.impl.fon.di.module.DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory;
import com.meldalor.paymentsettings.impl.fon.di.module.DepositSettingsContainerModule_ProvideViewModelFactory;
import com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet.NewCardWalletModule;
import com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet.NewCardWalletModule_ProvideViewModelFactory;
import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment;
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment;
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment_MembersInjector;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.money.impl.di.MoneyModule;
import com.meldalor.feature.favoriteteam.impl.fon.ui.data.FavoriteFlagLoaderProvider;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.loyalty.commons.domain.usecase.GetLoyaltyPromoClickUrlUC;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.payments.api.ui.data.DepositPayload;
import com.meldalor.payments.api.ui.data.PaymentPayload;
import com.meldalor.payments.commons.domain.model.FirstDepositPromo;
import com.meldalor.payments.commons.domain.repository.IDepositPromoBackOfficeDataSource;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.commons.ui.routing.PaymentRouter;
import com.meldalor.payments.commons.ui.util.PaymentCommunicator;
import com.meldalor.payments.commons.ui.util.PaymentDataAccumulator;
import com.meldalor.payments.impl.fon.di.module.child.DepositProblemStateFromContentUCModule;
import com.meldalor.payments.impl.fon.ui.mapper.BonusOfferToDepositOfferMapper;
import com.meldalor.payments.impl.fon.ui.view.child.BankSearchFragment;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import dagger.MembersInjector;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.BankSearchViewModel;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.BankSearchViewModel_Factory;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.DepositViewModel;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.WithdrawalViewModel;
import com.meldalor.payments.api.ui.data.WithdrawalPayload;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalModule;
import com.meldalor.payments.impl.fon.di.module.child.WithdrawalModule_ProvideViewModelFactory;
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment;
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment_MembersInjector;
import com.meldalor.payments.impl.fon.di.module.child.DepositModule;
import com.meldalor.payments.impl.fon.di.module.child.DepositModule_ProvideViewModelFactory;
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment;
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC;
import com.meldalor.paymentsettings.commons.ui.usecase.AddCardEventUC;
import com.meldalor.paymentsettings.commons.domain.newcardwallet.repository.NewCardWalletRepository_Factory;
import com.meldalor.paymentsettings.impl.fon.di.module.DepositSettingsContainerModule;
import com.meldalor.paymentsettings.impl.fon.di.module.DepositSettingsContainerModule_ProvideRouterFactory;
import com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet.NewCardWalletUCModule;
import com.meldalor.paymentsettings.commons.ui.usecase.IDepositSettingsUC;
import com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings.DepositSettingsCardWalletUCModule;
import com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings.DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory;
import com.meldalor.paymentsettings.impl.fon.di.module.child.newcardwallet.NewCardWalletUCModule_ProvideNewCardWalletUCFactory;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet.NewCardWalletViewModel;
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.DepositSettingsViewModel;
import com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings.DepositSettingsModule;
import com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings.DepositSettingsModule_ProvideScreenByTypeHelperFactory;
import com.meldalor.paymentsettings.impl.fon.di.module.child.depositsettings.DepositSettingsModule_ProvideViewModelFactory;
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment;
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment_MembersInjector;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The payment screen's children, written by hand. The bank search (BankSearchViewModel, made by
 * its committed factory from the screen's saved state, which holds its BankSearchPayload) searches
 * through {@link PaymentsGraph}'s form search data source, with the footer; its screen (BankSearchFragment) is
 * injected with the members of its base and the host activity's intent handler.
 * The deposit part of the payment screen (com.meldalor.payments DepositViewModel), written by hand
 * in the style of DepositModule.provideViewModel: the view model is made from the screen's saved
 * state (its "payload", a DepositPayload, as DepositFragment.instantiate puts it) with the deposit
 * data of {@link PaymentsGraph}, the restrictions, CMS problem states, offers, loyalty, tickets and
 * footer of the application graph, and the payment screen's own router, communicator and data
 * accumulator (PaymentModule's, made here for the deposit screen). The card-added signal
 * (AddCardEventUC) is one per application, so the deposit settings' new card reaches it. No
 * code names the back office's first-deposit promo source, so none runs: the form
 * shows no first-deposit promo.
 * The withdrawal part of the payment screen (WithdrawalViewModel), as WithdrawalModule would make it: from
 * the screen's saved state (its "payload", a WithdrawalPayload) with the withdrawal data of {@link PaymentsGraph},
 * the loyalty blockers and bonus funds, restrictions, CMS problem states and the payment screen's own router,
 * communicator and data accumulator made for it.
 * Its page (WithdrawalFragment, the payment screen's child) is injected by its committed members injector, the
 * view model by WithdrawalModule's committed factory (in the fragment's store); the page and its view model share
 * one payment router, as PaymentModule gives them.
 * The deposit settings' new card (NewCardWalletViewModel, as NewCardWalletModule.provideViewModel makes it,
 * its use case by NewCardWalletUCModule over the card wallet's add call), with the settings' own router.
 */
final class PaymentScreensGraph {
  /**
   * Read inside the registered lambdas when they run, not captured as a value, so it must be set
   * before any of them is invoked; assigning it is the constructor's first step.
   */
  final Provider<IAddCardEventUC> addCardEventUCProvider;

  /**
   * The deposit settings' use case (DepositSettingsCardWalletUCModule's, a new one per screen) over the
   * application's card wallet and receipt channel; its view model (DepositSettingsViewModel, as
   * DepositSettingsModule.provideViewModel makes it) is registered below with the settings' own router.
   */
  final Provider<IDepositSettingsUC> depositSettingsUCProvider;

  /**
   * Volatile because Android lifecycle callbacks write it on the main thread, while a view model
   * builder may read it on another thread. It is null before any activity is created and after the
   * held one is destroyed.
   */
  private volatile Activity lastActivity;

  /**
   * Apart from the no-promo source and the lifecycle callbacks, the constructor only stores
   * providers and registers builders. The application graph's providers are read inside those
   * builders when they run.
   */
  PaymentScreensGraph(final BettingAppComponent component, final ApplicationGraph app) {
    // DoubleCheck makes the first get() create the AddCardEventUC and every later get() return
    // that same one. As a result, the settings container, the deposit view models and the
    // withdrawal view models all receive one instance.
    this.addCardEventUCProvider = DoubleCheck.provider(AddCardEventUC::new);
    // Not memoized: each get() runs the module method with a fresh module, reading the card wallet
    // and receipt repositories, the current session's watcher and the scheduler provider at that
    // moment.
    this.depositSettingsUCProvider = () -> DepositSettingsCardWalletUCModule_ProvidePaymentFacilitiesUCFactory
        .providePaymentFacilitiesUC(new DepositSettingsCardWalletUCModule(), app.paymentsGraph.cardWalletRepositoryProvider.get(),
            app.paymentsGraph.receiptRepositoryProvider.get(), app.sessionControllerProvider.get().getWatcher(),
            component.schedulerProvider(), component.appMetaInfo());
    // One shared instance, passed as the back-office promo source to both the deposit view model
    // and the deposit page's view model.
    final IDepositPromoBackOfficeDataSource noPromo = new IDepositPromoBackOfficeDataSource() {
      @Override
      public FirstDepositPromo getFirstDepositPromo() {
        // The same null on every call, for both deposit builders.
        return null;
      }
    };
    // The intent handler belongs to the activity that shows the screen: the last one created.
    ((Application) component.context().getApplicationContext()).registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          // Set on create as well as on resume. A new activity takes the slot from its first
          // callback, and an activity coming back to the front takes it back from one created
          // later.
          @Override public void onActivityCreated(Activity activity, Bundle state) { lastActivity = activity; }
          // Starting, pausing, stopping and saving state leave the held activity unchanged.
          @Override public void onActivityStarted(Activity activity) { }
          @Override public void onActivityResumed(Activity activity) { lastActivity = activity; }
          @Override public void onActivityPaused(Activity activity) { }
          @Override public void onActivityStopped(Activity activity) { }
          @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
          // Cleared only when the destroyed activity is the one held, so destroying a background
          // activity keeps the front one. Clearing also drops the reference to the destroyed
          // activity.
          @Override public void onActivityDestroyed(Activity activity) { if (lastActivity == activity) lastActivity = null; }
        });

    // The handle is the bank search screen's saved state. Each build makes a new ScopesProvider
    // and UrlFormatter, and the footer and the view model share them.
    component.viewModelFactory().registerWithSavedState(BankSearchViewModel.class,
        (ViewModelFactory.SavedStateProvider<BankSearchViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // The form search data source is read from the payments graph on each build, and the
          // scheduler provider goes to both the footer and the view model.
          return BankSearchViewModel_Factory.newInstance(handle, app.paymentsGraph.formSearchDataSourceProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              scopes, component.schedulerProvider());
        });

    // The bank search screen (BankSearchScreen): the members of its base and the host activity's intent handler.
    FragmentGraph.registerInjector(BankSearchFragment.class, graph -> (MembersInjector<BankSearchFragment>) instance -> {
      // Base members are set one by one through the base injector's static methods. The scopes
      // come from this fragment graph's provider at injection time.
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // The intent handler is built for the activity graph of this injection, not from
      // lastActivity.
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
    });

    // Registered without saved state, so nothing is read from a handle. Its router is a new one
    // from the container module rather than the container's, whereas the new card page's injector
    // below goes through settingsRouter.
    component.viewModelFactory().register(NewCardWalletViewModel.class, () -> {
      ScopesProvider scopes = new ScopesProvider();
      UrlFormatter urlFormatter = new UrlFormatter();
      // One currency formatter, built from locale, context, the profile watcher and app meta info,
      // is passed to both the use case and the view model.
      ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
          app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
          component.appMetaInfo());
      // Likewise, one flag loader is shared by the use case and the view model.
      FavoriteFlagLoaderProvider flags = new FavoriteFlagLoaderProvider(
          component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(), app.splashGraph.themeManager());
      // The repository is created on each build over the payments graph's card settings data
      // source, and the use case comes from a fresh NewCardWalletUCModule.
      return new NewCardWalletViewModel(component.schedulerProvider(), scopes,
          NewCardWalletUCModule_ProvideNewCardWalletUCFactory.provideNewCardWalletUC(new NewCardWalletUCModule(),
              NewCardWalletRepository_Factory.newInstance(app.paymentsGraph.cardsSettingsDataSourceProvider.get()),
              app.sessionControllerProvider.get().getWatcher(), component.schedulerProvider(),
              app.sportGraph.sponsorLogoProvider(), flags, component.appMetaInfo(), currencyFormatter,
              app.appFeaturesProvider.get()),
          DepositSettingsContainerModule_ProvideRouterFactory.provideRouter(new DepositSettingsContainerModule()),
          app.sportGraph.sponsorLogoProvider(), flags, component.appMetaInfo(),
          currencyFormatter,
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
              new ImageUrlFormatter(urlFormatter)),
          app.appFeaturesProvider.get());
    });

    // Also registered without saved state and on its own new settings router. Its use case comes
    // from depositSettingsUCProvider, so each build gets a new one.
    component.viewModelFactory().register(DepositSettingsViewModel.class, () -> {
      // One scopes object for the view model and its footer.
      ScopesProvider scopes = new ScopesProvider();
      UrlFormatter urlFormatter = new UrlFormatter();
      return new DepositSettingsViewModel(component.schedulerProvider(), scopes, depositSettingsUCProvider.get(),
          DepositSettingsContainerModule_ProvideRouterFactory.provideRouter(new DepositSettingsContainerModule()),
          app.sportGraph.sponsorLogoProvider(),
          new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
              app.splashGraph.themeManager()),
          app.appFeaturesProvider.get(), component.appMetaInfo(),
          FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
              app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
              new ImageUrlFormatter(urlFormatter)));
    });

    // The deposit settings screen (DepositSettingsScreen) by its committed members injector: the view model
    // by DepositSettingsModule's committed factory (in the fragment's store, made as registered above), the
    // screen helper by DepositSettingsModule, the restriction widget's agent.
    FragmentGraph.registerInjector(DepositSettingsFragment.class, graph -> DepositSettingsFragment_MembersInjector.create(
        () -> {
          // Each call of this view model provider builds its own scopes and URL formatter, which
          // the view model and its footer share.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // The fragment is taken from the fragment graph at call time and cast. Its router comes
          // from settingsRouter, so inside the container the page uses the container's view model
          // as its router.
          return DepositSettingsModule_ProvideViewModelFactory.provideViewModel(new DepositSettingsModule(),
              (DepositSettingsFragment) graph.fragment(), component.schedulerProvider(), scopes,
              depositSettingsUCProvider.get(), settingsRouter(graph.fragment()),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
                  app.splashGraph.themeManager()),
              app.appFeaturesProvider.get(), component.appMetaInfo(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        },
        graph.routerProvider(), component::appMetaInfo, app.splashGraph::themeManager,
        () -> DepositSettingsModule_ProvideScreenByTypeHelperFactory.provideScreenByTypeHelper(new DepositSettingsModule(),
            app.appFeaturesProvider.get(), app.splashGraph.themeManager(), component.appMetaInfo(),
            component.accountScreensGraph.signInScreensGraph.infoPageDataSourceProvider.get(), app.deviceInfoProvider.get()),
        app.appFeaturesProvider, () -> component.navigatorHostGraph().intentHandler(graph.activityGraph()),
        () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
            component.identStatusGraph().restrictionNavigationHandler(graph)),
        graph.fragmentScopesProvider()));

    // The deposit settings flow (DepositSettingsScreen): the container with its view model, which holds the flow's
    // router for its pages, by DepositSettingsContainerModule's committed factories.
    FragmentGraph.registerInjector(DepositSettingsContainerFragment.class, graph ->
        (MembersInjector<DepositSettingsContainerFragment>) instance -> {
          // One module instance serves both the fragment call and the two factory calls below.
          DepositSettingsContainerModule module = new DepositSettingsContainerModule();
          // The injected instance is passed through the module's fragment provider, and its result
          // is what the view model factory receives.
          DepositSettingsContainerFragment fragment = DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory
              .provideDepositSettingsContainerFragment(module, instance);
          // The view model takes the module's router and the single card-added use case.
          // settingsRouter later reads this view model back from the container on behalf of the
          // flow's pages.
          com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectViewModel(instance,
              DepositSettingsContainerModule_ProvideViewModelFactory.provideViewModel(module, fragment, new ScopesProvider(),
                  component.schedulerProvider(), DepositSettingsContainerModule_ProvideRouterFactory.provideRouter(module),
                  addCardEventUCProvider.get()));
          // The remaining base members are set after the view model, each read at injection time:
          // the activity router from this fragment graph, and the meta info and theme manager from
          // the application.
          com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
          com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
          com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
        });

    // The flow's new card page by its committed members injector, its view model by NewCardWalletModule's committed
    // factory (in the page's store) on the container's router.
    FragmentGraph.registerInjector(NewCardWalletFragment.class, graph -> {
      // Built once per injector, outside the view model provider. The fragment (through () ->
      // currencyFormatter), the use case and the view model therefore all use the same formatter.
      ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
          app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
          component.appMetaInfo());
      return NewCardWalletFragment_MembersInjector.create(
          () -> {
            // Scopes, URL formatter and flag loader are new on each view model build; the flag
            // loader goes to the use case and the view model alike.
            ScopesProvider scopes = new ScopesProvider();
            UrlFormatter urlFormatter = new UrlFormatter();
            FavoriteFlagLoaderProvider flags = new FavoriteFlagLoaderProvider(
                component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(), app.splashGraph.themeManager());
            // The router comes from settingsRouter on this graph's fragment, so inside the
            // container the page shares the container's router.
            return NewCardWalletModule_ProvideViewModelFactory.provideViewModel(new NewCardWalletModule(),
                (NewCardWalletFragment) graph.fragment(),
                NewCardWalletUCModule_ProvideNewCardWalletUCFactory.provideNewCardWalletUC(new NewCardWalletUCModule(),
                    NewCardWalletRepository_Factory.newInstance(app.paymentsGraph.cardsSettingsDataSourceProvider.get()),
                    app.sessionControllerProvider.get().getWatcher(), component.schedulerProvider(),
                    app.sportGraph.sponsorLogoProvider(), flags, component.appMetaInfo(), currencyFormatter,
                    app.appFeaturesProvider.get()),
                scopes, component.schedulerProvider(), settingsRouter(graph.fragment()), component.appMetaInfo(),
                app.sportGraph.sponsorLogoProvider(), flags, currencyFormatter,
                FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                    app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                    new ImageUrlFormatter(urlFormatter)),
                app.appFeaturesProvider.get());
          },
          graph.routerProvider(), component::appMetaInfo, app.splashGraph::themeManager, component::schedulerProvider,
          () -> currencyFormatter, app.clockProvider, app.currencyFactoryProvider, app.analyticsControllerProvider,
          app.paymentsGraph.depositRepositoryProvider, app.deviceInfoProvider, app.appFeaturesProvider,
          graph.fragmentScopesProvider(), () -> component.navigatorHostGraph().intentHandler(graph.activityGraph()));
    });

    // Registered with saved state. Each build makes a new router, accumulator part and
    // communicator of its own rather than taking the payments screen's.
    component.viewModelFactory().registerWithSavedState(WithdrawalViewModel.class,
        (ViewModelFactory.SavedStateProvider<WithdrawalViewModel>) handle -> {
          // The handle must hold a WithdrawalPayload under this key. If it does not, payload is
          // null and the router argument below throws a NullPointerException.
          WithdrawalPayload payload = handle.get("payload");
          // One scopes object and one URL formatter per build, shared by the view model and its
          // footer.
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // One currency formatter per build, made by a fresh MoneyModule.
          ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
              app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
              component.appMetaInfo());
          // The router is seeded with a withdrawal payload for the same default payment system,
          // and getWithdrawal() takes only the withdrawal part of a new accumulator. The intent
          // handler uses ActivityGraph.of(lastActivity), because this builder has no fragment
          // graph.
          return new WithdrawalViewModel(
              payload,
              new PaymentRouter(PaymentPayload.Companion.withdrawal(payload.getDefaultPaymentSystemIdent())),
              new PaymentDataAccumulator().getWithdrawal(),
              new PaymentCommunicator(),
              app.paymentsGraph.withdrawalFacilitiesUCProvider.get(),
              app.loyaltyGraph.loyaltyWithdrawalBlockersUCProvider.get(),
              app.paymentsGraph.withdrawalFormUCProvider.get(),
              new DepositProblemStateFromContentUCModule().provideWithdrawalProblemStateFromContentUC(
                  app.splashGraph.contentRepository(), app.appFeaturesProvider.get()),
              app.profileGraph.profileWatcherProvider.get(),
              app.profileGraph.restrictionsWatcherProvider.get(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
                  app.splashGraph.themeManager()),
              currencyFormatter,
              app.restrictionsGraph.verificationRestrictionProblemStateCreatorProvider.get(),
              app.ticketsGraph.identTicketUCProvider.get(),
              app.splashGraph.contentRepository(),
              app.localeManagerProvider.get(),
              component.appMetaInfo(),
              app.sessionControllerProvider.get().getWatcher(),
              component.navigatorHostGraph().intentHandler(ActivityGraph.of(lastActivity)),
              app.profileGraph.profileSettingsControllerProvider.get(),
              addCardEventUCProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)),
              app.appFeaturesProvider.get(),
              app.loyaltyGraph.loyaltyProgressesUCProvider.get(),
              app.zalvovikEndpointAvailabilityRepositoryProvider.get(),
              scopes,
              component.schedulerProvider());
        });

    // The injector is built per fragment graph and reads that graph's fragment. The payments
    // screen lookup therefore happens once per injector, before the view model provider runs.
    FragmentGraph.registerInjector(WithdrawalFragment.class, graph -> {
      WithdrawalFragment fragment = (WithdrawalFragment) graph.fragment();
      // Inside a payments screen this returns that screen's router, accumulator and communicator.
      // Elsewhere it returns a new set seeded with a withdrawal payload for the page's default
      // payment system.
      PaymentScreenGraph.Screen screen = PaymentScreenGraph.of(fragment,
          PaymentPayload.Companion.withdrawal(fragment.getPayload().getDefaultPaymentSystemIdent()));
      // Kept in one local so that the view model and the fragment's inner router, given by () ->
      // innerRouter, are the same object.
      IPaymentRouter innerRouter = screen.router;
      // One URL formatter per injector, shared by every footer and every image formatter that this
      // injector builds.
      UrlFormatter urlFormatter = new UrlFormatter();
      // One currency formatter per injector, for both the view model and the fragment.
      ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
          app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
          component.appMetaInfo());
      return WithdrawalFragment_MembersInjector.create(
          () -> {
            // Scopes are new for each view model build and are shared by that view model and its
            // footer.
            ScopesProvider scopes = new ScopesProvider();
            // Unlike the saved-state registration, this one takes the screen's whole accumulator,
            // not getWithdrawal(), and uses the intent handler of this fragment graph's activity.
            return WithdrawalModule_ProvideViewModelFactory.provideViewModel(new WithdrawalModule(), fragment,
                innerRouter, screen.dataAccumulator, screen.communicator,
                app.paymentsGraph.withdrawalFacilitiesUCProvider.get(),
                app.loyaltyGraph.loyaltyWithdrawalBlockersUCProvider.get(),
                app.paymentsGraph.withdrawalFormUCProvider.get(),
                new DepositProblemStateFromContentUCModule().provideWithdrawalProblemStateFromContentUC(
                    app.splashGraph.contentRepository(), app.appFeaturesProvider.get()),
                app.profileGraph.profileWatcherProvider.get(), app.profileGraph.restrictionsWatcherProvider.get(),
                currencyFormatter, app.sportGraph.sponsorLogoProvider(),
                new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
                    app.splashGraph.themeManager()),
                scopes, component.schedulerProvider(),
                app.restrictionsGraph.verificationRestrictionProblemStateCreatorProvider.get(),
                app.ticketsGraph.identTicketUCProvider.get(), app.splashGraph.contentRepository(),
                app.localeManagerProvider.get(), component.appMetaInfo(),
                app.sessionControllerProvider.get().getWatcher(),
                component.navigatorHostGraph().intentHandler(graph.activityGraph()),
                app.profileGraph.profileSettingsControllerProvider.get(), addCardEventUCProvider.get(),
                FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                    app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(),
                    new ImageUrlFormatter(urlFormatter)),
                app.appFeaturesProvider.get(), app.loyaltyGraph.loyaltyProgressesUCProvider.get(),
                app.zalvovikEndpointAvailabilityRepositoryProvider.get());
          },
          graph.routerProvider(), component::appMetaInfo, app.splashGraph::themeManager, component::schedulerProvider,
          () -> currencyFormatter, () -> innerRouter, app.clockProvider, app.currencyFactoryProvider,
          app.inAppMessagingGraph.inAppMessagingPopupsUCProvider,
          () -> app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
              component.identStatusGraph().restrictionNavigationHandler(graph)),
          app.paymentsGraph.withdrawalRepositoryProvider, app.paymentsGraph.customerSupportFormDataSourceProvider,
          app.analyticsControllerProvider,
          () -> app.restrictionsGraph.restrictionProblemStateNavigationHandler(graph.routerProvider().get(),
              component.identStatusGraph().restrictionNavigationHandler(graph)),
          () -> component.navigatorHostGraph().intentHandler(graph.activityGraph()), app.appFeaturesProvider,
          () -> new ImageUrlFormatter(urlFormatter), graph.fragmentScopesProvider());
    });

    // Like the withdrawal registration, it reads its payload from the handle, builds its own
    // router, communicator and accumulator, and takes its intent handler from lastActivity.
    component.viewModelFactory().registerWithSavedState(DepositViewModel.class,
        (ViewModelFactory.SavedStateProvider<DepositViewModel>) handle -> {
          // If no payload is stored under the key, payload is null and payload.getFromScreen()
          // below throws a NullPointerException.
          DepositPayload payload = handle.get("payload");
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          // One image formatter on the shared URL formatter, used by both the offer mapper and the
          // footer.
          ImageUrlFormatter imageUrlFormatter = new ImageUrlFormatter(urlFormatter);
          // Used by the offer mapper and passed to the view model directly as well.
          ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
              app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
              component.appMetaInfo());
          // Resolved before the view model is built, from the activity last created or resumed;
          // the handler object is passed once.
          IIntentHandler intentHandler =
              component.navigatorHostGraph().intentHandler(ActivityGraph.of(lastActivity));
          // The router is seeded with a deposit payload made from this payload and its source
          // screen, and the whole new PaymentDataAccumulator goes in, not one part of it.
          return new DepositViewModel(
              payload,
              new PaymentRouter(PaymentPayload.Companion.deposit(payload, payload.getFromScreen(), null)),
              new PaymentCommunicator(),
              new PaymentDataAccumulator(),
              app.paymentsGraph.depositFacilitiesUCProvider.get(),
              app.paymentsGraph.depositFormUCProvider.get(),
              new DepositProblemStateFromContentUCModule().provideDepositProblemStateFromContentUC(
                  app.splashGraph.contentRepository(), app.appFeaturesProvider.get()),
              app.profileGraph.restrictionsWatcherProvider.get(),
              noPromo,
              app.sessionControllerProvider.get(),
              app.splashGraph.contentRepository(),
              new GetLoyaltyPromoClickUrlUC(app.loyaltyGraph.loyaltyControllerProvider.get(), urlFormatter,
                  app.appFeaturesProvider.get()),
              scopes,
              component.schedulerProvider(),
              app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
                  app.splashGraph.themeManager()),
              app.restrictionsGraph.verificationRestrictionProblemStateCreatorProvider.get(),
              app.localeManagerProvider.get(),
              component.appMetaInfo(),
              app.deviceInfoProvider.get(),
              app.analyticsControllerProvider.get(),
              app.bonusesGraph.getOffersUCProvider.get(),
              new BonusOfferToDepositOfferMapper(currencyFormatter, imageUrlFormatter),
              currencyFormatter,
              app.profileGraph.profileSettingsControllerProvider.get(),
              intentHandler,
              addCardEventUCProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(), imageUrlFormatter),
              app.ticketsGraph.identTicketUCProvider.get(),
              app.appFeaturesProvider.get(),
              app.loyaltyGraph.loyaltyControllerProvider.get(),
              app.zalvovikEndpointAvailabilityRepositoryProvider.get());
        });

    // The deposit page (DepositFragment, the payment screen's child) has no committed members injector: its
    // fields are filled here as its injections name them; the view model by DepositModule's committed factory
    // (in the fragment's store); the page and its view model share one payment router, as PaymentModule gives them.
    FragmentGraph.registerInjector(DepositFragment.class, graph -> (MembersInjector<DepositFragment>) instance -> {
      // Read from the fragment first, because both the screen lookup and the fallback router need
      // it.
      DepositPayload payload = instance.getPayload();
      // Returns the parent payments screen's shared instances, or a new set seeded with this
      // deposit payload when the page is hosted elsewhere.
      PaymentScreenGraph.Screen screen = PaymentScreenGraph.of(instance,
          PaymentPayload.Companion.deposit(payload, payload.getFromScreen(), null));
      // One router for the view model and for the innerRouter field set further down.
      IPaymentRouter innerRouter = screen.router;
      // Scopes, the URL and image formatters and the currency formatter are made once per
      // injection and shared by the view model, its footer and the fragment's fields.
      ScopesProvider scopes = new ScopesProvider();
      UrlFormatter urlFormatter = new UrlFormatter();
      ImageUrlFormatter imageUrlFormatter = new ImageUrlFormatter(urlFormatter);
      ICurrencyFormatter currencyFormatter = new MoneyModule().provideCurrencyFormatter(
          app.localeManagerProvider.get(), component.context(), app.profileGraph.profileWatcherProvider.get(),
          component.appMetaInfo());
      // Resolved from this injection's activity graph and given to both the view model and the
      // intentHandler field.
      IIntentHandler intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // The view model is injected before the base members. Inside a payments screen it shares
      // that screen's communicator and accumulator with the screen's own view model.
      com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectViewModel(instance,
          DepositModule_ProvideViewModelFactory.provideViewModel(new DepositModule(), instance, innerRouter,
              screen.communicator, app.paymentsGraph.depositFacilitiesUCProvider.get(),
              app.paymentsGraph.depositFormUCProvider.get(),
              new DepositProblemStateFromContentUCModule().provideDepositProblemStateFromContentUC(
                  app.splashGraph.contentRepository(), app.appFeaturesProvider.get()),
              noPromo, app.profileGraph.restrictionsWatcherProvider.get(), scopes, app.splashGraph.contentRepository(),
              component.schedulerProvider(), app.sportGraph.sponsorLogoProvider(),
              new FavoriteFlagLoaderProvider(component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get(),
                  app.splashGraph.themeManager()),
              screen.dataAccumulator, app.restrictionsGraph.verificationRestrictionProblemStateCreatorProvider.get(),
              app.sessionControllerProvider.get(), app.localeManagerProvider.get(), component.appMetaInfo(),
              app.deviceInfoProvider.get(), app.analyticsControllerProvider.get(), app.bonusesGraph.getOffersUCProvider.get(),
              new GetLoyaltyPromoClickUrlUC(app.loyaltyGraph.loyaltyControllerProvider.get(), urlFormatter,
                  app.appFeaturesProvider.get()),
              new BonusOfferToDepositOfferMapper(currencyFormatter, imageUrlFormatter), currencyFormatter,
              app.profileGraph.profileSettingsControllerProvider.get(), intentHandler,
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, app.splashGraph.contentRepository(), imageUrlFormatter),
              addCardEventUCProvider.get(), app.ticketsGraph.identTicketUCProvider.get(), app.appFeaturesProvider.get(),
              app.loyaltyGraph.loyaltyControllerProvider.get(),
              app.zalvovikEndpointAvailabilityRepositoryProvider.get()));
      // The base router is the activity's router from the fragment graph, which is separate from
      // innerRouter, the payments screen's router.
      com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      com.meldalor.core.fragment.base.BaseFragment_MembersInjector.injectThemeManager(instance, app.splashGraph.themeManager());
      // Taken from the fragment graph's scopes provider, not the ScopesProvider built above for
      // the view model, so the fragment and the view model hold different scope providers.
      instance.rxScopeProvider = graph.fragmentScopesProvider().get();
      instance.schedulerProvider = component.schedulerProvider();
      instance.clock = app.clockProvider.get();
      // Read from the payments graph at injection time, like the clock set before it.
      instance.depositRepository = app.paymentsGraph.depositRepositoryProvider.get();
      // The same router object the view model received.
      instance.innerRouter = innerRouter;
      instance.inAppMessagingPopupsUC = app.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get();
      // The formatters are the same objects the view model and its footer received.
      instance.urlFormatter = urlFormatter;
      instance.currencyFormatter = currencyFormatter;
      instance.imageUrlFormatter = imageUrlFormatter;
      instance.deviceInfo = app.deviceInfoProvider.get();
      instance.appFeatures = app.appFeaturesProvider.get();
      // The same handler the view model received.
      instance.intentHandler = intentHandler;
      instance.currencyFactory = app.currencyFactoryProvider.get();
      // The restriction widget agent and the problem-state handler below each get their own
      // restriction navigation handler, built from this fragment graph.
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
      // This handler takes the activity router from the fragment graph, not innerRouter.
      instance.restrictionProblemStateNavigationHandler = app.restrictionsGraph.restrictionProblemStateNavigationHandler(
          graph.routerProvider().get(), component.identStatusGraph().restrictionNavigationHandler(graph));
      // The last field set; the order of these assignments only matters for the view model, which
      // is injected first.
      instance.analyticsController = app.analyticsControllerProvider.get();
    });
  }

  /**
   * The deposit settings flow's router for one of its pages: the container's (its view model holds it), or a new
   * one for a page shown without the container.
   */
  private static IDepositSettingsRouter settingsRouter(Fragment page) {
    // Null when the page is not a child fragment; the instanceof check then fails and a new router
    // is returned.
    Fragment parent = page.getParentFragment();
    if (parent instanceof DepositSettingsContainerFragment) {
      // Returns the container's view model itself as the router, so getViewModel()'s type must be
      // assignable to IDepositSettingsRouter. The parent goes through the module's fragment
      // provider with a fresh module on each call.
      return DepositSettingsContainerModule_ProvideDepositSettingsContainerFragmentFactory
          .provideDepositSettingsContainerFragment(new DepositSettingsContainerModule(), parent).getViewModel();
    }
    // A new router with no container behind it, for a page shown on its own; nothing else receives
    // this instance.
    return DepositSettingsContainerModule_ProvideRouterFactory.provideRouter(new DepositSettingsContainerModule());
  }
}
