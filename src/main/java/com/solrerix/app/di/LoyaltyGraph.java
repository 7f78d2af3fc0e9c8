/*
 * Wires loyalty providers from the providers handed to the constructor; nothing is created here,
 * only when a provider's get is first called. The versions repository and the loyalty data source
 * feed the controller, and all three use cases read the controller's provider, so the assignment
 * order follows those dependencies. Providers wrapped in DoubleCheck give one instance per graph;
 * the promo-code data source, menu items and withdrawal blockers providers are not wrapped.
 */
package com.solrerix.app.di;

import com.google.gson.GsonBuilder;
import com.meldalor.bonuses.impl.network.IPromoCodesDataSource;
import com.meldalor.bonuses.impl.network.PromoCodesDataSource_Factory;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.ui.theme.IThemeManager;
import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx;
import com.meldalor.core.versions.impl.fon.domain.VersionsRepositoryRx;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyMenuItemsUC;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC;
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC;
import com.meldalor.loyalty.commons.di.LoyaltyMenuItemsUCModule;
import com.meldalor.loyalty.commons.di.LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory;
import com.meldalor.loyalty.commons.di.LoyaltyWithdrawalBlockersUCModule;
import com.meldalor.loyalty.commons.di.LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory;
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController;
import com.meldalor.loyalty.commons.domain.usecase.LoyaltyProgressesUC_Factory;
import com.meldalor.loyalty.commons.network.ILoyaltyDataSource;
import com.meldalor.loyalty.commons.network.LoyaltyDataSource;
import com.meldalor.loyalty.impl.fon.di.LoyaltyControllerModule;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The loyalty part of the singleton graph, in the style of Dagger's generated components: the
 * loyalty controller (promo actions, progresses and the entities built from them) as
 * LoyaltyControllerModule provides it, with its data source and the data-versions repository that
 * tells it when progresses change, the use cases on it (drawer menu items, bonus funds in game,
 * withdrawal blockers) and the promo-code data source. Made from the providers of the
 * graph it hangs on (network, load balancer, session, device, profile, app info, theme).
 */
public final class LoyaltyGraph {

  /**
   * One repository per graph; both the loyalty controller and the in-app messaging controller take
   * it.
   */
  public final Provider<IVersionsRepositoryRx> versionsRepositoryProvider;

  public final Provider<ILoyaltyDataSource> loyaltyDataSourceProvider;

  /**
   * The single controller that all three use cases are built on.
   */
  public final Provider<ILoyaltyController> loyaltyControllerProvider;

  public final Provider<IPromoCodesDataSource> promoCodesDataSourceProvider;

  public final Provider<ILoyaltyMenuItemsUC> loyaltyMenuItemsUCProvider;

  public final Provider<ILoyaltyProgressesUC> loyaltyProgressesUCProvider;

  public final Provider<ILoyaltyWithdrawalBlockersUC> loyaltyWithdrawalBlockersUCProvider;

  /**
   * Covers the casts of generated factories through Provider<?> to the interface-typed fields.
   */
  @SuppressWarnings("unchecked")
  public LoyaltyGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IClientController> clientControllerProvider,
      Provider<IProfileController.Watcher> profileWatcherProvider,
      Provider<IProfileSettingsController> profileSettingsControllerProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IThemeManager> themeManagerProvider) {
    // The lambdas read earlier fields by simple name, so Java requires those fields to be assigned
    // before each lambda. Moving an assignment below one that reads it fails to compile.
    this.versionsRepositoryProvider = DoubleCheck.provider(() -> new VersionsRepositoryRx(
        clientControllerProvider.get(), sessionWatcherProvider.get()));
    this.loyaltyDataSourceProvider = DoubleCheck.provider(() -> new LoyaltyDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    // Created once and captured, so the DoubleCheck-wrapped lambda calls provideLoyaltyController
    // on this one module, at most once.
    LoyaltyControllerModule module = new LoyaltyControllerModule();
    this.loyaltyControllerProvider = DoubleCheck.provider(() -> module.provideLoyaltyController(
        loyaltyDataSourceProvider.get(), versionsRepositoryProvider.get(), sessionWatcherProvider.get(),
        profileWatcherProvider.get(), profileSettingsControllerProvider.get(), deviceInfoProvider.get(),
        appFeaturesProvider.get(), appMetaInfoProvider.get(), themeManagerProvider.get()));
    // No DoubleCheck here, so the graph holds no single instance of this data source; each get
    // goes to the factory.
    this.promoCodesDataSourceProvider = (Provider<IPromoCodesDataSource>) (Provider<?>)
        PromoCodesDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider,
            loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
    // Takes the already wrapped controller provider, so whatever the module builds receives the
    // single controller.
    this.loyaltyMenuItemsUCProvider = LoyaltyMenuItemsUCModule_ProvideLoyaltyMenuItemsUCFactory.create(
        new LoyaltyMenuItemsUCModule(), loyaltyControllerProvider);
    // Wrapped, unlike the other two use cases, so progresses come from one instance per graph.
    this.loyaltyProgressesUCProvider = DoubleCheck.provider(
        (Provider<ILoyaltyProgressesUC>) (Provider<?>) LoyaltyProgressesUC_Factory.create(loyaltyControllerProvider));
    // Gets its own module instance and, like the other use cases, the single controller provider.
    this.loyaltyWithdrawalBlockersUCProvider = LoyaltyWithdrawalBlockersUCModule_ProvideLoyaltyMenuItemsUCFactory.create(
        new LoyaltyWithdrawalBlockersUCModule(), loyaltyControllerProvider);
  }
}
