/*
 * Every provider in this graph is created inside one constructor, in dependency order. Data
 * sources are plain factories over the same six network inputs. Each controller is wrapped in
 * DoubleCheck, so it is made on its first get() and reused afterwards. Its watcher, updater and
 * consumer faces are module factories over that cached controller provider. Later sections capture
 * earlier fields: the settings consumer goes into the profile controller, the settings updater
 * into the restrictions and bet-preferences controllers, and the verification controller into the
 * restrictions update agent. The assignments therefore cannot be reordered freely. The two module
 * objects are created eagerly, while DoubleCheck defers each controller to its first use.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldalor.betting.api.domain.controller.IBetPreferencesController;
import com.meldalor.betting.api.domain.provider.ILocalPreferencesProvider;
import com.meldalor.betting.commons.domain.controller.BetPreferencesController_Factory;
import com.meldalor.betting.commons.domain.provider.LocalPreferencesProvider_Factory;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.client.impl.fon.domain.ClientController_Factory;
import com.meldalor.core.client.impl.fon.domain.mapper.AvailablePeriodsMapper;
import com.meldalor.core.client.impl.fon.network.ClientDataSource_Factory;
import com.meldalor.core.client.impl.fon.network.IClientDataSource;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.profile.api.domain.IProfileController;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.profile.api.domain.uc.IUpdateProfileUC;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileConsumerFactory;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileSettingsConsumerFactory;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileSettingsUpdaterFactory;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileSettingsWatcherFactory;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileUpdaterFactory;
import com.meldalor.core.profile.impl.fon.di.ProfileModule_Companion_ProvideProfileWatcherFactory;
import com.meldalor.core.profile.impl.fon.domain.ProfileController_Factory;
import com.meldalor.core.profile.impl.fon.domain.ProfileSettingsController_Factory;
import com.meldalor.core.profile.impl.fon.domain.uc.UpdateProfileUC_Factory;
import com.meldalor.core.profile.impl.fon.network.IProfileDataSource;
import com.meldalor.core.profile.impl.fon.network.IProfileSettingsDataSource;
import com.meldalor.core.profile.impl.fon.network.ProfileDataSource_Factory;
import com.meldalor.core.profile.impl.fon.network.ProfileSettingsDataSource_Factory;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.ident.api.domain.controller.IVerificationController;
import com.meldalor.ident.api.domain.controller.IVerificationStatusExtractor;
import com.meldalor.ident.commons.rubettery.domain.VerificationData;
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus;
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus;
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule;
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule_ProvideVerificationConsumerFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule_ProvideVerificationControllerFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule_ProvideVerificationUpdaterFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule_ProvideVerificationWatcherFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationStatusExtractorModule;
import com.meldalor.ident.impl.ru.di.module.VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory;
import com.meldalor.ident.impl.ru.di.module.VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.process.commons.network.IProcessStateDataSource;
import com.meldalor.process.commons.network.ProcessStateDataSource;
import com.meldalor.restrictions.api.domain.agent.IRestrictionsUpdateAgent;
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController;
import com.meldalor.restrictions.impl.ru.domain.agent.RestrictionsUpdateAgent_Factory;
import com.meldalor.restrictions.impl.ru.di.RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory;
import com.meldalor.restrictions.impl.ru.di.RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory;
import com.meldalor.restrictions.impl.ru.di.RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory;
import com.meldalor.restrictions.impl.ru.domain.controller.RestrictionsController_Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The profile part of the singleton graph, in the style of Dagger's generated components: the
 * profile and profile-settings controllers (singletons) with their data sources, the faces that
 * ProfileModule hands out, the profile update use case, the client controller (account calls:
 * segments, versions, time-out, self-exclusion, session limits, availability periods) and the
 * restrictions controller (limits from the session and the session lifetime kept in the profile
 * settings), the verification controller with the process-state data source, the verification
 * status extractor and the restrictions update agent that keeps the status current, and the bet
 * preferences (the profile's bet settings with a copy kept on the device). It is made from the
 * providers of the graph it hangs on (context, network, load balancer, session, clock, device,
 * currency, app info, cache).
 */
public final class ProfileGraph {

  /**
   * Cached, so every get() returns the one settings controller made on first use. The three
   * settings faces below are built over it, and so are the profile, restrictions and
   * bet-preferences controllers.
   */
  public final Provider<IProfileSettingsController> profileSettingsControllerProvider;

  /**
   * This face provider is not wrapped in DoubleCheck, so each get() goes back to the module
   * factory, which reads the cached controller provider; the updater and consumer below follow the
   * same pattern.
   */
  public final Provider<IProfileSettingsController.Watcher> profileSettingsWatcherProvider;

  public final Provider<IProfileSettingsController.Updater> profileSettingsUpdaterProvider;

  public final Provider<IProfileSettingsController.Consumer> profileSettingsConsumerProvider;

  /**
   * This is a cached profile controller, built over the profile data source, the session watcher,
   * currency factory, app info and the settings consumer face.
   */
  public final Provider<IProfileController> profileControllerProvider;

  public final Provider<IProfileController.Watcher> profileWatcherProvider;

  public final Provider<IProfileController.Updater> profileUpdaterProvider;

  public final Provider<IProfileController.Consumer> profileConsumerProvider;

  /**
   * This is a plain factory over the profile updater face, with no DoubleCheck, so nothing here
   * keeps one use case across get() calls.
   */
  public final Provider<IUpdateProfileUC> updateProfileUCProvider;

  /**
   * This is a cached client controller; the restrictions controller is built on top of it.
   */
  public final Provider<IClientController> clientControllerProvider;

  /**
   * This is a cached restrictions controller over the client controller and the profile-settings
   * updater face.
   */
  public final Provider<IRestrictionsController> restrictionsControllerProvider;

  public final Provider<IRestrictionsController.Watcher> restrictionsWatcherProvider;

  public final Provider<IRestrictionsController.Updater> restrictionsUpdaterProvider;

  public final Provider<IRestrictionsController.Consumer> restrictionsConsumerProvider;

  /**
   * This is a cached process-state data source, the network input of the verification controller.
   */
  public final Provider<IProcessStateDataSource> processStateDataSourceProvider;

  /**
   * This is a cached controller typed with the concrete status pair; its three faces below are
   * exposed with wildcard types instead.
   */
  public final Provider<IVerificationController<VerificationStatus, VerificationProcessStatus>> verificationControllerProvider;

  public final Provider<IVerificationController.Watcher<?, ?>> verificationWatcherProvider;

  public final Provider<IVerificationController.Updater<?, ?>> verificationUpdaterProvider;

  public final Provider<IVerificationController.Consumer<?, ?>> verificationConsumerProvider;

  /**
   * This is a cached bet preferences controller over the settings updater, the profile watcher and
   * a local preferences provider made from the cache factory.
   */
  public final Provider<IBetPreferencesController> betPreferencesControllerProvider;

  /**
   * This extractor is not wrapped in DoubleCheck, so the graph keeps no single extractor instance.
   */
  public final Provider<IVerificationStatusExtractor<VerificationData, VerificationStatus, VerificationProcessStatus>> verificationStatusExtractorProvider;
  /** The same extractor for code that works with any status type (the controllers coordinator). */
  public final Provider<IVerificationStatusExtractor<?, ?, ?>> anyVerificationStatusExtractorProvider;

  /**
   * This is a cached agent, built from the extractor provider and the verification controller
   * provider.
   */
  public final Provider<IRestrictionsUpdateAgent> restrictionsUpdateAgentProvider;

  /**
   * The double casts through Provider<?> below are needed because Java generics forbid casting a
   * Provider of one type straight to a Provider of its interface. They are unchecked and erased,
   * so a mismatch would only surface as a ClassCastException where a got value is used.
   */
  @SuppressWarnings("unchecked")
  public ProfileGraph(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<ICacheFactory> cacheFactoryProvider) {
    // This provider is kept local because only the settings controller takes it. It is not cached,
    // and it receives the same six network inputs as the profile, client and process-state data
    // sources and the concrete extractor.
    Provider<IProfileSettingsDataSource> profileSettingsDataSourceProvider =
        (Provider<IProfileSettingsDataSource>) (Provider<?>) ProfileSettingsDataSource_Factory.create(
            httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionProxyProvider, clockProvider, deviceInfoProvider);
    // This must precede the settings faces and the profile controller, since they read this final
    // field by simple name, which the compiler rejects before assignment.
    this.profileSettingsControllerProvider = DoubleCheck.provider(
        (Provider<IProfileSettingsController>) (Provider<?>) ProfileSettingsController_Factory.create(
            profileSettingsDataSourceProvider));
    this.profileSettingsWatcherProvider =
        ProfileModule_Companion_ProvideProfileSettingsWatcherFactory.create(profileSettingsControllerProvider);
    this.profileSettingsUpdaterProvider =
        ProfileModule_Companion_ProvideProfileSettingsUpdaterFactory.create(profileSettingsControllerProvider);
    this.profileSettingsConsumerProvider =
        ProfileModule_Companion_ProvideProfileSettingsConsumerFactory.create(profileSettingsControllerProvider);

    Provider<IProfileDataSource> profileDataSourceProvider =
        (Provider<IProfileDataSource>) (Provider<?>) ProfileDataSource_Factory.create(
            httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionProxyProvider, clockProvider, deviceInfoProvider);
    // It takes the settings consumer provider, not a consumer, so the settings section above has
    // to run first.
    this.profileControllerProvider = DoubleCheck.provider(
        (Provider<IProfileController>) (Provider<?>) ProfileController_Factory.create(
            profileDataSourceProvider, sessionWatcherProvider, currencyFactoryProvider,
            appMetaInfoProvider, profileSettingsConsumerProvider));
    // These follow the same face pattern as settings: three unwrapped module factories over one
    // cached controller provider.
    this.profileWatcherProvider = ProfileModule_Companion_ProvideProfileWatcherFactory.create(profileControllerProvider);
    this.profileUpdaterProvider = ProfileModule_Companion_ProvideProfileUpdaterFactory.create(profileControllerProvider);
    this.profileConsumerProvider = ProfileModule_Companion_ProvideProfileConsumerFactory.create(profileControllerProvider);
    this.updateProfileUCProvider =
        (Provider<IUpdateProfileUC>) (Provider<?>) UpdateProfileUC_Factory.create(profileUpdaterProvider);

    Provider<IClientDataSource> clientDataSourceProvider =
        (Provider<IClientDataSource>) (Provider<?>) ClientDataSource_Factory.create(
            httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider,
            sessionProxyProvider, clockProvider, deviceInfoProvider);
    // AvailablePeriodsMapper::new serves as the Provider, so each get() on it constructs a new
    // mapper.
    this.clientControllerProvider = DoubleCheck.provider(
        (Provider<IClientController>) (Provider<?>) ClientController_Factory.create(
            clientDataSourceProvider, AvailablePeriodsMapper::new));

    // This needs both the cached client controller and the settings updater face, so it comes
    // after both sections.
    this.restrictionsControllerProvider = DoubleCheck.provider(
        (Provider<IRestrictionsController>) (Provider<?>) RestrictionsController_Factory.create(
            clientControllerProvider, profileSettingsUpdaterProvider));
    this.restrictionsWatcherProvider =
        RestrictionsControllerModule_Companion_ProvideRestrictionsWatcherFactory.create(restrictionsControllerProvider);
    this.restrictionsUpdaterProvider =
        RestrictionsControllerModule_Companion_ProvideRestrictionsUpdaterFactory.create(restrictionsControllerProvider);
    this.restrictionsConsumerProvider =
        RestrictionsControllerModule_Companion_ProvideRestrictionsConsumerFactory.create(restrictionsControllerProvider);

    // A lambda stands in for a generated factory here. The six inner get() calls run only on the
    // first get(), and DoubleCheck then keeps that one data source.
    this.processStateDataSourceProvider = DoubleCheck.provider(() -> new ProcessStateDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get()));
    // One module object is created eagerly and shared by the controller factory and the three face
    // factories.
    VerificationControllerModule verificationControllerModule = new VerificationControllerModule();
    // DoubleCheck makes the module's controller method run once, and the faces below take this
    // cached provider.
    this.verificationControllerProvider = DoubleCheck.provider(
        VerificationControllerModule_ProvideVerificationControllerFactory.create(
            verificationControllerModule, contextProvider, processStateDataSourceProvider, gsonProvider));
    // The concrete-typed face factories are widened to wildcard-typed providers by an unchecked,
    // erased cast; the updater and consumer lines do the same.
    this.verificationWatcherProvider = (Provider<IVerificationController.Watcher<?, ?>>) (Provider<?>)
        VerificationControllerModule_ProvideVerificationWatcherFactory.create(verificationControllerModule, verificationControllerProvider);
    this.verificationUpdaterProvider = (Provider<IVerificationController.Updater<?, ?>>) (Provider<?>)
        VerificationControllerModule_ProvideVerificationUpdaterFactory.create(verificationControllerModule, verificationControllerProvider);
    this.verificationConsumerProvider = (Provider<IVerificationController.Consumer<?, ?>>) (Provider<?>)
        VerificationControllerModule_ProvideVerificationConsumerFactory.create(verificationControllerModule, verificationControllerProvider);

    // This is a local, uncached provider over the cache factory; only the bet preferences
    // controller takes it.
    Provider<ILocalPreferencesProvider> localPreferencesProvider =
        (Provider<ILocalPreferencesProvider>) (Provider<?>) LocalPreferencesProvider_Factory.create(cacheFactoryProvider);
    this.betPreferencesControllerProvider = DoubleCheck.provider(
        (Provider<IBetPreferencesController>) (Provider<?>) BetPreferencesController_Factory.create(
            profileSettingsUpdaterProvider, profileWatcherProvider, localPreferencesProvider));

    // A separate module instance is shared by the concrete and the wildcard extractor factories.
    VerificationStatusExtractorModule verificationStatusExtractorModule = new VerificationStatusExtractorModule();
    // It gets the same six network inputs as the data sources above.
    this.verificationStatusExtractorProvider =
        VerificationStatusExtractorModule_ProvideVerificationStatusExtractorCertainFactory.create(
            verificationStatusExtractorModule, httpClientBuilderProvider, gsonBuilderProvider,
                loadBalancerHolderProvider, sessionProxyProvider, clockProvider, deviceInfoProvider);
    // It is built over the concrete provider, so it must be assigned after it.
    this.anyVerificationStatusExtractorProvider = VerificationStatusExtractorModule_ProvideVerificationStatusExtractorFactory
        .create(verificationStatusExtractorModule, verificationStatusExtractorProvider);
    // This comes last because it needs both the extractor and the verification controller
    // providers.
    this.restrictionsUpdateAgentProvider = DoubleCheck.provider(
        (Provider<IRestrictionsUpdateAgent>) (Provider<?>) RestrictionsUpdateAgent_Factory.create(
            verificationStatusExtractorProvider, verificationControllerProvider));
  }
}
