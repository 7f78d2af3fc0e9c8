/*
 * Creates ProfileController objects from five providers: a profile data source, a session watcher,
 * a currency factory, app meta info and a settings consumer. The constructor and the static create
 * method only store the providers, and nothing is resolved until get is called. Each get call
 * resolves all five providers in the order the controller's constructor takes them, then hands the
 * values to newInstance. No result is kept, so two get calls build two separate controllers.
 */
package com.meldalor.core.profile.impl.fon.domain;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.profile.api.domain.IProfileSettingsController;
import com.meldalor.core.profile.impl.fon.network.IProfileDataSource;
import com.meldalor.core.session.api.domain.ISessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} that creates {@link ProfileController} instances.
 */
public final class ProfileController_Factory implements Factory<ProfileController> {
  private final Provider<IProfileDataSource> profileDataSourceProvider;

  /**
   * The field is typed with the nested ISessionController.Watcher type rather than
   * ISessionController itself, so the injection graph must bind that nested type for get to
   * succeed.
   */
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * This is the nested Consumer type of IProfileSettingsController, not the whole settings
   * controller interface, so a binding for the Consumer type is what the graph has to supply.
   */
  private final Provider<IProfileSettingsController.Consumer> settingsConsumerProvider;

  public ProfileController_Factory(
      Provider<IProfileDataSource> profileDataSourceProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IProfileSettingsController.Consumer> settingsConsumerProvider) {
    this.profileDataSourceProvider = profileDataSourceProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.settingsConsumerProvider = settingsConsumerProvider;
  }

  @Override
  public ProfileController get() {
    // Java evaluates these arguments left to right, so the providers run in parameter order; if
    // one throws, the later providers are not queried and no controller is built.
    return newInstance(profileDataSourceProvider.get(), sessionWatcherProvider.get(), currencyFactoryProvider.get(), appMetaInfoProvider.get(), settingsConsumerProvider.get());
  }

  public static ProfileController_Factory create(
      Provider<IProfileDataSource> profileDataSourceProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IProfileSettingsController.Consumer> settingsConsumerProvider) {
    return new ProfileController_Factory(profileDataSourceProvider, sessionWatcherProvider, currencyFactoryProvider, appMetaInfoProvider, settingsConsumerProvider);
  }

  /**
   * Takes already-resolved values in the same order that get passes them, so callers can build a
   * controller without any providers; the order must match the ProfileController constructor.
   */
  public static ProfileController newInstance(IProfileDataSource profileDataSource,
      ISessionController.Watcher sessionWatcher, ICurrencyFactory currencyFactory,
      IAppMetaInfo appMetaInfo, IProfileSettingsController.Consumer settingsConsumer) {
    return new ProfileController(profileDataSource, sessionWatcher, currencyFactory, appMetaInfo, settingsConsumer);
  }
}
