package com.solrerix.app.di;

import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator;
import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.pinsettings.impl.ui.delegate.BiometricVMDelegate;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinCodeSetupViewModel;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinCodeSetupViewModel_Factory;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinLockViewModel;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinLockViewModel_Factory;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinSettingsViewModel;
import com.meldalor.pinsettings.impl.ui.viewmodel.PinSettingsViewModel_Factory;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;
import com.solrerix.pinsettings.impl.ui.view.PinCodeSetupActivity;
import com.solrerix.pinsettings.impl.ui.view.PinCodeSetupActivity_MembersInjector;
import com.solrerix.pinsettings.impl.ui.view.PinLockActivity;
import com.solrerix.pinsettings.impl.ui.view.PinLockActivity_MembersInjector;

import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.navigation.api.domain.IIntentHandler;
import com.meldalor.pinsettings.impl.ui.view.PinSettingsFragment;

import dagger.MembersInjector;

import java.util.function.Function;

import javax.inject.Provider;

/**
 * The PIN part of the graph, written by hand: the lock, setup and settings screens' view models,
 * made by their committed factories from the screen's saved state (the "payload") over the app's
 * PIN store, session and session-restriction use case (the settings with their footer), and the
 * two activities, injected through their
 * committed members injectors once the controllers coordinator they bind to their lifecycle is
 * given ({@link #registerActivities}).
 */
public final class PinGraph {
  private final BettingAppComponent component;

  private final ApplicationGraph app;

  private final SplashGraph splash;

  PinGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    this.component = component;
    this.app = app;
    this.splash = splash;
    component.viewModelFactory().registerWithSavedState(PinLockViewModel.class,
        (ViewModelFactory.SavedStateProvider<PinLockViewModel>) handle -> PinLockViewModel_Factory.newInstance(
            handle, component.schedulerProvider(), new ScopesProvider(), app.pinCodeProvider.get(),
            app.sessionRestrictionUCProvider.get(), app.sessionWatcherProvider.get(),
            app.sessionUpdaterProvider.get(), app.pinWasEnteredAgentProvider.get(), new BiometricVMDelegate()));
    component.viewModelFactory().registerWithSavedState(PinCodeSetupViewModel.class,
        (ViewModelFactory.SavedStateProvider<PinCodeSetupViewModel>) handle -> PinCodeSetupViewModel_Factory.newInstance(
            handle, component.schedulerProvider(), new ScopesProvider(), app.pinCodeProvider.get(),
            app.sessionRestrictionUCProvider.get(), app.sessionUpdaterProvider.get()));
    component.viewModelFactory().registerWithSavedState(PinSettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<PinSettingsViewModel>) handle -> {
          ScopesProvider scopes = new ScopesProvider();
          UrlFormatter urlFormatter = new UrlFormatter();
          return PinSettingsViewModel_Factory.newInstance(
              handle, component.schedulerProvider(), scopes, app.pinCodeProvider.get(), new BiometricVMDelegate(),
              component.appMetaInfo(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });
  }

  /**
   * Registers the PIN activities' injectors over {@code controllersCoordinatorProvider}: the
   * coordinator (ControllersCoordinator) is bound with the main host, whose part holds the
   * history repositories it clears on sign-out.
   */
  public void registerActivities(Provider<IControllersCoordinator> controllersCoordinatorProvider) {
    ActivityGraph.registerInjector(PinLockActivity.class, graph -> PinLockActivity_MembersInjector.create(
        splash::themeManager, app.localeManagerProvider, splash::customSplashManager,
        controllersCoordinatorProvider, graph.routerProvider()));
    ActivityGraph.registerInjector(PinCodeSetupActivity.class, graph -> PinCodeSetupActivity_MembersInjector.create(
        splash::themeManager, app.localeManagerProvider, splash::customSplashManager,
        controllersCoordinatorProvider, component::appMetaInfo));
  }

  /**
   * Registers the PIN settings screen's injector: the fragment base's members from its fragment
   * graph, its restriction widget agent (on the fragment's own scopes, opening restriction events
   * through the navigation {@code restrictionNavigationFactory} makes for the fragment) and the
   * intent handler {@code intentHandlers} gives for the fragment.
   */
  public void registerSettingsFragment(Function<FragmentGraph, IIntentHandler> intentHandlers,
      DrawerGraph.RestrictionNavigationFactory restrictionNavigationFactory) {
    FragmentGraph.registerInjector(PinSettingsFragment.class, graph -> (MembersInjector<PinSettingsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(
          graph.fragmentScopesProvider().get(), restrictionNavigationFactory.create(graph));
      instance.intentHandler = intentHandlers.apply(graph);
    });
  }
}
