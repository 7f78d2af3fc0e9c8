/*
 * Builds every provider once, in the constructor, and exposes them as fields for other graphs to
 * read. Data flows from the tickets data source and the templates cache into one repository, and
 * the unread count, identification and messaging use cases are all built over that repository
 * provider. Most providers are wrapped in DoubleCheck, so they build their object on the first
 * get() and return that same object afterwards. The identification use case and the withdrawal
 * repository providers are not memoized this way.
 */
package com.solrerix.app.di;

import android.app.Application;
import android.content.Context;
import com.google.gson.GsonBuilder;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.data.cash.PaperCacheFactory;
import com.meldalor.tickets.api.domain.repository.ITicketsRepository;
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC;
import com.meldalor.tickets.api.domain.usecase.IUnreadTicketsCountUC;
import com.meldalor.tickets.commons.di.CustomerSupportDataSourceModule;
import com.meldalor.tickets.commons.di.CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory;
import com.meldalor.tickets.commons.di.CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.withdrawaltickets.impl.fon.domain.IWithdrawalTicketsRepository;
import com.meldalor.withdrawaltickets.impl.fon.domain.WithdrawalTicketsRepository;
import com.meldalor.tickets.commons.di.TicketMessagingUCFactory;
import com.meldalor.tickets.commons.di.TicketMessagingUCFactory_Impl;
import com.meldalor.tickets.commons.domain.internal.ITicketsCache;
import com.meldalor.tickets.commons.domain.internal.TicketsCache_Factory;
import com.meldalor.tickets.commons.domain.repository.TicketsRepository_Factory;
import com.meldalor.tickets.commons.domain.usecase.IdentTicketUC_Factory;
import com.meldalor.tickets.commons.domain.usecase.TicketMessagingUC_Factory;
import com.meldalor.tickets.commons.domain.usecase.UnreadTicketsCountUC_Factory;
import com.meldalor.tickets.commons.network.ITicketsDataSource;
import com.meldalor.tickets.commons.network.TicketsDataSource_Factory;
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * The support tickets' data, in the style of Dagger's generated components: the tickets data source
 * (clientsapi clientSupport/...), the per-client templates cache, the repository on both, and the
 * use cases the app reads: the unread tickets count (side menu), the ticket-or-template screen of a
 * support topic (payments) and the messaging of one ticket; and the customer support catalogs
 * (general and withdrawal requests). Made by {@link ApplicationGraph}.
 */
public final class TicketsGraph {

  /**
   * Memoized by DoubleCheck: every get() after the first returns the same data source, which the
   * repository reads through.
   */
  public final Provider<ITicketsDataSource> ticketsDataSourceProvider;

  /**
   * Read by the repository below. It is package-private, so it is not exposed outside this
   * package.
   */
  final Provider<ITicketsCache> ticketsCacheProvider;

  /**
   * One repository for the whole graph. The ticket screens' view models in TicketsScreenGraph each
   * call get() on it, so they share this instance.
   */
  public final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * Read by TabbarGraph for the tab bar's delegate and memoized like the repository.
   */
  public final Provider<IUnreadTicketsCountUC> unreadTicketsCountUCProvider;

  public final Provider<IIdentTicketUC> identTicketUCProvider;

  /**
   * TicketsScreenGraph calls get() on it once for each ticket view model it builds.
   */
  public final Provider<TicketMessagingUCFactory> ticketMessagingUCFactoryProvider;

  /** The customer support catalog of general requests (account/api/v3/ticket/general/...). */
  public final Provider<ICustomerSupportDataSource> generalSupportDataSourceProvider;

  /** The customer support catalog of withdrawal requests (account/api/v3/ticket/withdraw/...). */
  public final Provider<ICustomerSupportDataSource> withdrawalSupportDataSourceProvider;

  /** The withdrawal request screen's details, close and attachments over the withdrawal catalog. */
  public final Provider<IWithdrawalTicketsRepository> withdrawalTicketsRepositoryProvider;

  /**
   * The unchecked suppression covers the double casts through Provider<?> below, which retype each
   * generated factory's provider to the interface type its field declares. Fields are assigned in
   * dependency order because each create(...) call captures the provider references it is given. A
   * field read before it is assigned would be captured as null.
   */
  @SuppressWarnings("unchecked")
  TicketsGraph(ApplicationGraph app, Provider<Context> contextProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider, Provider<ISchedulerProvider> schedulerProvider) {
    // The providers are passed without being invoked, so the data source is built only on the
    // first get(). It is built from the HTTP client and Gson builders plus the app's load balancer
    // holder, session proxy, clock, device info and app meta info.
    this.ticketsDataSourceProvider = DoubleCheck.provider((Provider<ITicketsDataSource>) (Provider<?>)
        TicketsDataSource_Factory.create(httpClientBuilderProvider, gsonBuilderProvider,
            app.loadBalancerHolderProvider, app.sessionNetworkingProxyProvider, app.clockProvider,
            app.deviceInfoProvider, appMetaInfoProvider));
    // The PaperCacheFactory gets its own DoubleCheck, so it is made once, on first use, with the
    // clock read at that moment.
    this.ticketsCacheProvider = DoubleCheck.provider((Provider<ITicketsCache>) (Provider<?>)
        TicketsCache_Factory.create(DoubleCheck.provider(() -> new PaperCacheFactory(app.clockProvider.get())),
            app.profileGraph.profileWatcherProvider, app.appFeaturesProvider));
    // The lambda casts contextProvider.get() to Application. That context must be the Application
    // object itself, or building the repository fails with a ClassCastException.
    this.ticketsRepositoryProvider = DoubleCheck.provider((Provider<ITicketsRepository>) (Provider<?>)
        TicketsRepository_Factory.create(ticketsDataSourceProvider, ticketsCacheProvider, schedulerProvider,
            appMetaInfoProvider, () -> (Application) contextProvider.get()));
    // The session watcher is wrapped in a lambda so that app.sessionWatcherProvider is read only
    // when the use case is built, not while this graph is constructed.
    this.unreadTicketsCountUCProvider = DoubleCheck.provider((Provider<IUnreadTicketsCountUC>) (Provider<?>)
        UnreadTicketsCountUC_Factory.create(app.appFeaturesProvider, appMetaInfoProvider,
            () -> app.sessionWatcherProvider.get(), ticketsRepositoryProvider));
    // There is no DoubleCheck here, so each get() goes back to the generated factory. The
    // repository it receives is still the shared, memoized one.
    this.identTicketUCProvider = (Provider<IIdentTicketUC>) (Provider<?>)
        IdentTicketUC_Factory.create(ticketsRepositoryProvider);
    // Adapts the use case's generated factory to the TicketMessagingUCFactory type that the ticket
    // screen consumes. Each messaging use case reaches the shared repository through it.
    this.ticketMessagingUCFactoryProvider = TicketMessagingUCFactory_Impl.create(
        TicketMessagingUC_Factory.create(ticketsRepositoryProvider));
    // One module instance serves both catalog providers.
    CustomerSupportDataSourceModule supportModule = new CustomerSupportDataSourceModule();
    // Takes the same network inputs as the tickets data source except the app meta info.
    // DoubleCheck keeps a single general catalog.
    this.generalSupportDataSourceProvider = DoubleCheck.provider(
        CustomerSupportDataSourceModule_ProvideGeneralDataSourceFactory.create(supportModule, httpClientBuilderProvider,
            gsonBuilderProvider, app.loadBalancerHolderProvider, app.sessionNetworkingProxyProvider, app.clockProvider,
            app.deviceInfoProvider));
    // Memoized as well, so every withdrawal repository built below uses the same withdrawal
    // catalog.
    this.withdrawalSupportDataSourceProvider = DoubleCheck.provider(
        CustomerSupportDataSourceModule_ProvideWithdrawalDataSourceFactory.create(supportModule, httpClientBuilderProvider,
            gsonBuilderProvider, app.loadBalancerHolderProvider, app.sessionNetworkingProxyProvider, app.clockProvider,
            app.deviceInfoProvider));
    // A plain lambda: each get() builds a new repository and a new DateFormatFactory while reusing
    // the memoized withdrawal catalog. Unlike the tickets repository, this one reaches the
    // application through getApplicationContext() before the cast. contextProvider is called twice
    // per build.
    this.withdrawalTicketsRepositoryProvider = () -> new WithdrawalTicketsRepository(
        (Application) contextProvider.get().getApplicationContext(), withdrawalSupportDataSourceProvider.get(),
        new DateFormatFactory(contextProvider.get(), app.clockProvider.get()));
  }
}
