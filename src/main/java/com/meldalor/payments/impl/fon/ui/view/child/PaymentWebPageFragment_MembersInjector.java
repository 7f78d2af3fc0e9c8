/*
 * Fills the dependency fields of a PaymentWebPageFragment from seven Dagger providers. The
 * constructor, or the equivalent static create, keeps the providers. injectMembers then takes one
 * value from each provider and writes it into the fragment: the view model, router, app meta info
 * and theme manager through BaseFragment_MembersInjector, then the other three through this
 * class's static setters.
 */
package com.meldalor.payments.impl.fon.ui.view.child;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.fragment.base.BaseFragment_MembersInjector;
import com.meldalor.navigation.api.IRouter;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IPaymentWebPageViewModel;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Holds providers, not values, so nothing is resolved until injectMembers runs, and one injector
 * can fill any number of fragments.
 */
public final class PaymentWebPageFragment_MembersInjector implements MembersInjector<PaymentWebPageFragment> {
  private final Provider<IPaymentWebPageViewModel> viewModelProvider;

  private final Provider<IRouter> routerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IThemeManager> themeManagerProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  private final Provider<IScopesProvider> rxScopeProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public PaymentWebPageFragment_MembersInjector(Provider<IPaymentWebPageViewModel> viewModelProvider,
      Provider<IRouter> routerProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IScopesProvider> rxScopeProvider, Provider<IAppFeatures> appFeaturesProvider) {
    this.viewModelProvider = viewModelProvider;
    this.routerProvider = routerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.themeManagerProvider = themeManagerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.rxScopeProvider = rxScopeProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  /**
   * Static factory that only forwards to the constructor, with the same argument order.
   */
  public static MembersInjector<PaymentWebPageFragment> create(
      Provider<IPaymentWebPageViewModel> viewModelProvider, Provider<IRouter> routerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IThemeManager> themeManagerProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<IScopesProvider> rxScopeProvider, Provider<IAppFeatures> appFeaturesProvider) {
    return new PaymentWebPageFragment_MembersInjector(viewModelProvider, routerProvider, appMetaInfoProvider, themeManagerProvider, analyticsControllerProvider, rxScopeProvider, appFeaturesProvider);
  }

  @Override
  public void injectMembers(PaymentWebPageFragment instance) {
    // Base-class fields are set first. Every call asks each provider again, so injecting the same
    // fragment twice overwrites all seven fields.
    BaseFragment_MembersInjector.injectViewModel(instance, (IPaymentWebPageViewModel) viewModelProvider.get());
    BaseFragment_MembersInjector.injectRouter(instance, routerProvider.get());
    BaseFragment_MembersInjector.injectAppMetaInfo(instance, appMetaInfoProvider.get());
    BaseFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    // The remaining fields go through this class's own static setters, which can also be called
    // alone to set a single field.
    injectAnalyticsController(instance, analyticsControllerProvider.get());
    injectRxScopeProvider(instance, rxScopeProvider.get());
    injectAppFeatures(instance, appFeaturesProvider.get());
  }

  /**
   * Writes straight into the fragment's field, so that field cannot be private. The value is
   * stored as given, with no null check.
   */
  public static void injectAnalyticsController(PaymentWebPageFragment instance,
      IAnalyticsController analyticsController) {
    instance.analyticsController = analyticsController;
  }

  /**
   * The Named qualifier records that this field takes the IScopesProvider bound as
   * fragment_scopes_provider, not an unqualified one.
   */
  @Named("fragment_scopes_provider")
  public static void injectRxScopeProvider(PaymentWebPageFragment instance,
      IScopesProvider rxScopeProvider) {
    instance.rxScopeProvider = rxScopeProvider;
  }

  public static void injectAppFeatures(PaymentWebPageFragment instance, IAppFeatures appFeatures) {
    instance.appFeatures = appFeatures;
  }
}
