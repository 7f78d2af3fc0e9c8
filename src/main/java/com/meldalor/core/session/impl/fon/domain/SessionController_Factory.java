/*
 * Supplies SessionController instances from nine providers covering the client controller, session
 * data source, session info storage, credentials storage, currency factory, networking proxy,
 * analytics, security controller and process data repository. Each get() resolves all nine in
 * constructor order and passes them to newInstance. Every dependency arrives as an interface, so
 * the implementations a controller receives are decided by the providers supplied at construction,
 * not by this class. The factory holds no controller, so each get() returns a new one.
 */
package com.meldalor.core.session.impl.fon.domain;

import com.meldalor.analytics.api.domain.controller.IAnalyticsController;
import com.meldalor.core.client.api.domain.IClientController;
import com.meldalor.core.currency.api.domain.ICurrencyFactory;
import com.meldalor.core.security.api.domain.ISecurityController;
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.session.impl.fon.domain.storage.ISessionInfoStorage;
import com.meldalor.core.session.impl.fon.network.ISessionDataSource;
import com.meldalor.process.web.domain.repository.IProcessDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionController_Factory implements Factory<SessionController> {
  private final Provider<IClientController> clientControllerProvider;

  private final Provider<ISessionDataSource> sessionDataSourceProvider;

  /**
   * Session info storage is typed to an interface from this module's implementation package, while
   * credentials storage comes from the api package. Changing either type changes the constructor,
   * the create method and newInstance together.
   */
  private final Provider<ISessionInfoStorage> sessionInfoStorageProvider;

  private final Provider<ICredentialsStorage> credentialsStorageProvider;

  private final Provider<ICurrencyFactory> currencyFactoryProvider;

  /**
   * The same ISessionNetworkingProxy type is injected into SelfDataSource_Factory. The two share a
   * proxy only when their providers return the same object.
   */
  private final Provider<ISessionNetworkingProxy> networkingProxyProvider;

  private final Provider<IAnalyticsController> analyticsControllerProvider;

  /**
   * Typed as the ISecurityController interface, so this factory does not reference
   * SecurityController_Factory. Which implementation arrives depends on the provider passed in.
   */
  private final Provider<ISecurityController> securityControllerProvider;

  private final Provider<IProcessDataRepository> processDataRepositoryProvider;

  public SessionController_Factory(Provider<IClientController> clientControllerProvider,
      Provider<ISessionDataSource> sessionDataSourceProvider,
      Provider<ISessionInfoStorage> sessionInfoStorageProvider,
      Provider<ICredentialsStorage> credentialsStorageProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<ISessionNetworkingProxy> networkingProxyProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IProcessDataRepository> processDataRepositoryProvider) {
    this.clientControllerProvider = clientControllerProvider;
    this.sessionDataSourceProvider = sessionDataSourceProvider;
    this.sessionInfoStorageProvider = sessionInfoStorageProvider;
    this.credentialsStorageProvider = credentialsStorageProvider;
    this.currencyFactoryProvider = currencyFactoryProvider;
    this.networkingProxyProvider = networkingProxyProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.securityControllerProvider = securityControllerProvider;
    this.processDataRepositoryProvider = processDataRepositoryProvider;
  }

  @Override
  public SessionController get() {
    // All nine providers are queried left to right on every call. An exception from any of them
    // stops the rest, and no controller is built.
    return newInstance(clientControllerProvider.get(), sessionDataSourceProvider.get(), sessionInfoStorageProvider.get(), credentialsStorageProvider.get(), currencyFactoryProvider.get(), networkingProxyProvider.get(), analyticsControllerProvider.get(), securityControllerProvider.get(), processDataRepositoryProvider.get());
  }

  public static SessionController_Factory create(
      Provider<IClientController> clientControllerProvider,
      Provider<ISessionDataSource> sessionDataSourceProvider,
      Provider<ISessionInfoStorage> sessionInfoStorageProvider,
      Provider<ICredentialsStorage> credentialsStorageProvider,
      Provider<ICurrencyFactory> currencyFactoryProvider,
      Provider<ISessionNetworkingProxy> networkingProxyProvider,
      Provider<IAnalyticsController> analyticsControllerProvider,
      Provider<ISecurityController> securityControllerProvider,
      Provider<IProcessDataRepository> processDataRepositoryProvider) {
    // Static counterpart to the constructor, with the nine providers in the same positional order.
    return new SessionController_Factory(clientControllerProvider, sessionDataSourceProvider, sessionInfoStorageProvider, credentialsStorageProvider, currencyFactoryProvider, networkingProxyProvider, analyticsControllerProvider, securityControllerProvider, processDataRepositoryProvider);
  }

  public static SessionController newInstance(IClientController clientController,
      ISessionDataSource sessionDataSource, ISessionInfoStorage sessionInfoStorage,
      ICredentialsStorage credentialsStorage, ICurrencyFactory currencyFactory,
      ISessionNetworkingProxy networkingProxy, IAnalyticsController analyticsController,
      ISecurityController securityController, IProcessDataRepository processDataRepository) {
    // Builds a controller from already-resolved dependencies. get() funnels through here, so
    // adding a constructor parameter means updating this method, get(), create, the constructor
    // and the field list together.
    return new SessionController(clientController, sessionDataSource, sessionInfoStorage, credentialsStorage, currencyFactory, networkingProxy, analyticsController, securityController, processDataRepository);
  }
}
