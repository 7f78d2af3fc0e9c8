/*
 * Wires the locale selection and marketing settings screens. It holds three cached, app-wide
 * providers: the locale settings repository, the onboarding use case and the system app settings
 * use case. It also registers two view models and two fragment injectors. The registrations happen
 * in the constructor, but their lambdas build objects only when a screen asks for one, and they
 * read the cached providers at that point. The system settings use case is public, so other
 * graphs, such as the search screen's bet delegate, read the same instance.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.meldalor.core.commons.async.ScopesProvider;
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC;
import com.meldalor.core.commons.domain.uc.SystemAppSettingsUC;
import com.meldalor.feature.settings.impl.fon.domain.repository.LocaleSettingsRepository;
import com.meldalor.feature.settings.impl.fon.ui.view.MarketingSettingsFragment;
import com.meldalor.feature.settings.impl.fon.ui.view.SelectLocaleFragment;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.MarketingSettingsViewModel;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.MarketingSettingsViewModel_Factory;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SelectLocaleViewModel;
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SelectLocaleViewModel_Factory;
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate;
import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment_MembersInjector;
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment_MembersInjector;
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate_Factory;
import com.meldalor.onboarding.api.domain.IOnboardingUC;
import com.meldalor.onboarding.impl.fon.domain.OnboardingUC;
import com.meldalor.settings.api.repository.ILocaleSettingsRepository;
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter;
import com.solrerix.ui.core.common.formatter.UrlFormatter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The app settings part of the graph, written by hand: the locale choice (the locale list over the
 * preferences the locale manager keeps, the onboarding that offers the choice on launch) and the
 * marketing consents (the profile's settings controller, the push settings prompt over the app's
 * notes about system settings, the footer), each view model made by its committed factory.
 */
public final class SettingsGraph {
  /**
   * Cached. It is backed by the "locale_settings" preferences and the app meta info.
   */
  public final Provider<ILocaleSettingsRepository> localeSettingsRepositoryProvider;
  /**
   * The onboarding use case is built on its first get around the splash graph's onboarding
   * controller.
   */
  public final Provider<IOnboardingUC> onboardingUCProvider;
  /**
   * Cached. RestrictionsGraph builds a separate SystemAppSettingsUC over the same
   * "system_app_settings" file, so two instances read one preferences store.
   */
  public final Provider<ISystemAppSettingsUC> systemAppSettingsUCProvider;

  SettingsGraph(BettingAppComponent component, ApplicationGraph app, SplashGraph splash) {
    // MODE_PRIVATE keeps the file readable only by this app.
    this.localeSettingsRepositoryProvider = DoubleCheck.provider(() -> new LocaleSettingsRepository(
        component.context().getSharedPreferences("locale_settings", Context.MODE_PRIVATE),
        component.appMetaInfo()));
    this.onboardingUCProvider = DoubleCheck.provider(() -> new OnboardingUC(splash.onboardingController()));
    this.systemAppSettingsUCProvider = DoubleCheck.provider(() -> new SystemAppSettingsUC(
        component.context().getSharedPreferences("system_app_settings", Context.MODE_PRIVATE)));
    // Each view model gets new scopes, but the locale repository, locale manager and onboarding
    // use case are the shared cached instances.
    component.viewModelFactory().register(SelectLocaleViewModel.class, () -> SelectLocaleViewModel_Factory.newInstance(
        new ScopesProvider(), component.schedulerProvider(), localeSettingsRepositoryProvider.get(),
        app.localeManagerProvider.get(), onboardingUCProvider.get()));
    // The bottom sheet gets only the router. The generated injector is built per fragment graph,
    // and its injectMembers is passed as a method reference.
    FragmentGraph.registerInjector(SelectLocaleFragment.class, graph ->
        BaseBareBottomSheetDialogFragment_MembersInjector.create(graph.routerProvider())::injectMembers);
    component.viewModelFactory().registerWithSavedState(MarketingSettingsViewModel.class,
        (ViewModelFactory.SavedStateProvider<MarketingSettingsViewModel>) handle -> {
          // The same scopes object goes to both the view model and its footer delegate.
          ScopesProvider scopes = new ScopesProvider();
          // One UrlFormatter is passed to the footer directly and also wrapped in the
          // ImageUrlFormatter.
          UrlFormatter urlFormatter = new UrlFormatter();
          return MarketingSettingsViewModel_Factory.newInstance(handle, scopes, component.schedulerProvider(),
              app.sessionWatcherProvider.get(), app.profileGraph.profileSettingsControllerProvider.get(),
              new SystemPushSettingsDialogVMDelegate(), systemAppSettingsUCProvider.get(), app.appFeaturesProvider.get(),
              FooterVMDelegate_Factory.newInstance(component.schedulerProvider(), scopes, app.localeManagerProvider.get(),
                  app.appFeaturesProvider.get(), urlFormatter, splash.contentRepository(),
                  new ImageUrlFormatter(urlFormatter)));
        });
    FragmentGraph.registerInjector(MarketingSettingsFragment.class, graph -> (MembersInjector<MarketingSettingsFragment>) instance -> {
      BaseFragment_MembersInjector.injectRxScopeProvider(instance, graph.fragmentScopesProvider().get());
      BaseFragment_MembersInjector.injectRouter(instance, graph.routerProvider().get());
      BaseFragment_MembersInjector.injectThemeManager(instance, splash.themeManager());
      BaseFragment_MembersInjector.injectAppMetaInfo(instance, component.appMetaInfo());
      // This must be set before the push dialog delegate below, because that delegate reads
      // instance.intentHandler. Moving it lower would pass the field's earlier value.
      instance.intentHandler = component.navigatorHostGraph().intentHandler(graph.activityGraph());
      // Each injection gets a new agent, and with it a new restriction use case, running on this
      // fragment's scopes.
      instance.restrictionAgent = app.restrictionsGraph.restrictionWidgetAgent(graph.fragmentScopesProvider().get(),
          component.identStatusGraph().restrictionNavigationHandler(graph));
      instance.systemPushSettingsViewDelegate = component.identStatusGraph().systemPushSettingsDialogViewDelegate(
          graph.routerProvider().get(), instance.intentHandler);
    });
  }
}
