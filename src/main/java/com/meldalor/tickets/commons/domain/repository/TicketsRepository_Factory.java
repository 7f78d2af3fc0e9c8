/*
 * Builds TicketsRepository for Dagger from a tickets data source, the tickets cache, a scheduler
 * provider, app meta info and the Application. get() resolves all five Providers and forwards them
 * to newInstance, which calls the repository constructor in the same order. Because nothing is
 * stored between calls, each get() creates a new repository with dependencies obtained at that
 * moment.
 */
package com.meldalor.tickets.commons.domain.repository;

import android.app.Application;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.tickets.commons.domain.internal.ITicketsCache;
import com.meldalor.tickets.commons.network.ITicketsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsRepository_Factory implements Factory<TicketsRepository> {
  /**
   * Providers are held rather than values, so each dependency is looked up lazily in get().
   */
  private final Provider<ITicketsDataSource> ticketsDataSourceProvider;

  private final Provider<ITicketsCache> ticketsCacheProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * The Application is passed to the repository's context parameter, which gives it an
   * application-wide Context.
   */
  private final Provider<Application> applicationProvider;

  public TicketsRepository_Factory(Provider<ITicketsDataSource> ticketsDataSourceProvider,
      Provider<ITicketsCache> ticketsCacheProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<Application> applicationProvider) {
    this.ticketsDataSourceProvider = ticketsDataSourceProvider;
    this.ticketsCacheProvider = ticketsCacheProvider;
    this.schedulerProvider = schedulerProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TicketsRepository get() {
    // Argument order must match newInstance's parameters; all five types differ, so a mismatch
    // fails to compile rather than miswiring.
    return newInstance(ticketsDataSourceProvider.get(), ticketsCacheProvider.get(), schedulerProvider.get(), appMetaInfoProvider.get(), applicationProvider.get());
  }

  public static TicketsRepository_Factory create(
      Provider<ITicketsDataSource> ticketsDataSourceProvider,
      Provider<ITicketsCache> ticketsCacheProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<Application> applicationProvider) {
    return new TicketsRepository_Factory(ticketsDataSourceProvider, ticketsCacheProvider, schedulerProvider, appMetaInfoProvider, applicationProvider);
  }

  /**
   * Callable directly with ready values, bypassing the Providers.
   */
  public static TicketsRepository newInstance(ITicketsDataSource ticketsDataSource,
      ITicketsCache ticketsCache, ISchedulerProvider schedulerProvider,
      IAppMetaInfo appMetaInfo, Application context) {
    return new TicketsRepository(ticketsDataSource, ticketsCache, schedulerProvider, appMetaInfo, context);
  }
}
