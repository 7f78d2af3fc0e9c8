/*
 * Builds, in its constructor and in one pass, the providers for the sport line, top, search,
 * special tables, line events and event subscription pieces, from providers the app graph passes
 * in and from SportGraph. Later factories take earlier fields as arguments, so each field must be
 * assigned before any line that reads it, and the definite-assignment rule for final fields turns
 * a wrong order into a compile error. Providers wrapped in DoubleCheck build their object on the
 * first get and hand back that same object afterwards; the others are not memoized here.
 * Construction itself only creates factories, DoubleCheck wrappers and the line-type module; data
 * sources, repositories and the database are made on first get.
 */
package com.solrerix.app.di;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.GsonBuilder;
import com.meldalor.betting.api.domain.usecase.IBetUC;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC;
import com.meldalor.core.self.api.domain.IScopeSettingsRepository;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.commons.logo.FlagsRepository;
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.ISpecialTablesCatalogDataSource;
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.SpecialTablesCatalogDataSource;
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository;
import com.meldalor.core.sportbook.commons.specialtablescatalog.SpecialTablesCatalogRepository;
import com.meldalor.core.sportbook.commons.specialtablescatalog.SpecialTablesCatalogRepositoryMapper;
import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor;
import com.meldalor.line.commons.domain.extractor.SportSpecialTableExtractor;
import com.meldalor.line.commons.domain.mapper.ISportRepositoryMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCEventsMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCMarketsMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCQuotesMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCSubEventsMapper;
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper;
import com.meldalor.line.commons.domain.mapper.SportUCEventsMapper_Factory;
import com.meldalor.line.commons.domain.mapper.SportUCMapper_Factory;
import com.meldalor.line.commons.domain.mapper.SportUCQuotesMapper;
import com.meldalor.line.commons.domain.mapper.SportUCSubEventsMapper_Factory;
import com.meldalor.line.commons.domain.mapper.SportUCTournamentsMapper_Factory;
import com.meldalor.line.commons.domain.mapper.ISportUCScoresMapper;
import com.meldalor.line.commons.domain.mapper.SportUCMarketsMapper_Factory;
import com.meldalor.line.commons.domain.mapper.SportUCScoresMapper_Factory;
import com.meldalor.line.commons.domain.mapper.SportRepositoryMapper_Factory;
import com.meldalor.line.commons.domain.repository.FilterStatesRepository;
import com.meldalor.line.commons.domain.repository.IFilterStatesRepository;
import com.meldalor.line.commons.domain.repository.ISportRepository;
import com.meldalor.line.commons.domain.repository.SportRepository_Factory;
import com.meldalor.line.commons.domain.usecase.GetDisciplinesUC_Factory;
import com.meldalor.line.commons.domain.usecase.IGetDisciplinesUC;
import com.meldalor.line.commons.domain.usecase.ISportUC;
import com.meldalor.line.commons.domain.usecase.SportUC_Factory;
import com.meldalor.line.commons.network.datasource.ISportDataSource;
import com.meldalor.line.commons.network.datasource.SportDataSource_Factory;
import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer;
import com.meldalor.line.impl.fon.di.module.LineTypeExternalChangeHandlerModule;
import com.meldalor.line.impl.fon.di.module.LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory;
import com.meldalor.line.impl.fon.di.module.LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory;
import com.meldalor.line.impl.fon.di.module.LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory;
import com.meldalor.line.impl.fon.ui.ILineTypeExternalChangeProducer;
import com.meldalor.line.impl.fon.ui.LineTypeExternalChangeHandler;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.search.api.domain.repository.ISearchRepository;
import com.meldalor.search.impl.fon.data.db.ISearchRecentDataSource;
import com.meldalor.search.impl.fon.data.db.SearchDb;
import com.meldalor.search.impl.fon.data.db.SearchRecentDataSource;
import com.meldalor.search.impl.fon.data.network.ISearchDataSource;
import com.meldalor.search.impl.fon.data.network.SearchDataSource;
import com.meldalor.search.impl.fon.domain.repository.SearchRepository;
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository;
import com.meldalor.subscription.commons.domain.repository.EventSubscriptionRepository;
import com.meldalor.top.commons.domain.mapper.ITopRepositoryMapper;
import com.meldalor.top.commons.domain.mapper.ITopUCMapper;
import com.meldalor.top.commons.domain.mapper.TopUCMapper_Factory;
import com.meldalor.top.commons.domain.mapper.TopRepositoryMapper_Factory;
import com.meldalor.top.commons.domain.repository.ITopRepository;
import com.meldalor.top.commons.domain.repository.TopRepository_Factory;
import com.meldalor.top.commons.domain.usecase.ITopUC;
import com.meldalor.top.commons.domain.usecase.TopUC_Factory;
import com.meldalor.top.commons.network.ITopDataSource;
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository;
import com.meldalor.top.commons.network.TopDataSource_Factory;

import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository;
import com.meldalor.core.sportbook.commons.event.repository.LineEventRepository;
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.IQuoteGroupMapper;
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.QuoteGroupMapper_Factory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The betting screens' part of the singleton graph (top, line, search), written by hand like a
 * Dagger component from the committed factories: the line, top and search data sources, their
 * repositories and mappers, the search's database of recent queries and events, the region flags,
 * the line's chosen filters, the disciplines use case, the one line-type change handler (side menu to line screen), and the
 * top and line use cases' mappers (top tree, line scores and markets) and the line's special tables
 * catalog. Data sources and repositories are
 * singletons, as their modules bind them; the mappers are not scoped. It takes the shared
 * networking, content and sportbook bindings from the app graph.
 */
public final class TopGraph {
  /**
   * Memoized: one line data source for the graph, handed to the sport repository's factory.
   */
  public final Provider<ISportDataSource> sportDataSourceProvider;

  /**
   * Memoized; the content repository it wraps is fetched only on the first get.
   */
  public final Provider<IFlagsRepository> flagsRepositoryProvider;

  /**
   * Not memoized here; given to the sport repository's factory.
   */
  public final Provider<ISportRepositoryMapper> sportRepositoryMapperProvider;

  /**
   * Memoized; the disciplines use case and the line use case are both given this one repository.
   */
  public final Provider<ISportRepository> sportRepositoryProvider;

  public final Provider<IGetDisciplinesUC> getDisciplinesUCProvider;

  /**
   * Memoized top data source, separate from the line one although it takes the same inputs.
   */
  public final Provider<ITopDataSource> topDataSourceProvider;

  public final Provider<ITopRepositoryMapper> topRepositoryMapperProvider;

  /**
   * Memoized; the top use case is built over this one repository.
   */
  public final Provider<ITopRepository> topRepositoryProvider;

  /**
   * Memoized line filter states; no other factory in this graph takes it.
   */
  public final Provider<IFilterStatesRepository> filterStatesRepositoryProvider;

  /**
   * The single handler behind both the consumer and the producer fields below.
   */
  public final Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider;

  public final Provider<ILineTypeExternalChangeConsumer> lineTypeExternalChangeConsumerProvider;

  public final Provider<ILineTypeExternalChangeProducer> lineTypeExternalChangeProducerProvider;

  public final Provider<ISearchDataSource> searchDataSourceProvider;

  public final Provider<ISearchRepository> searchRepositoryProvider;

  /**
   * One Room database object per graph; the recent-search data source reads its DAO.
   */
  public final Provider<SearchDb> searchDbProvider;

  public final Provider<ISearchRecentDataSource> searchRecentDataSourceProvider;

  public final Provider<ITopUCMapper> topUCMapperProvider;

  /**
   * Builds a new extractor on every get; the markets and tournaments mappers each receive this
   * provider.
   */
  public final Provider<ISportSpecialTableExtractor> sportSpecialTableExtractorProvider;

  public final Provider<ISportUCScoresMapper> sportUCScoresMapperProvider;

  public final Provider<ISportUCMarketsMapper> sportUCMarketsMapperProvider;

  /**
   * Builds a new quotes mapper on every get; the sub-events and events mappers both receive this
   * provider.
   */
  public final Provider<ISportUCQuotesMapper> sportUCQuotesMapperProvider;

  public final Provider<ISportUCSubEventsMapper> sportUCSubEventsMapperProvider;

  public final Provider<ISportUCEventsMapper> sportUCEventsMapperProvider;

  public final Provider<ISportUCTournamentsMapper> sportUCTournamentsMapperProvider;

  /**
   * Top of the line mapper chain: quotes feed sub-events, sub-events, scores and quotes feed
   * events, markets, events and the extractor feed tournaments, and markets and tournaments feed
   * this mapper.
   */
  public final Provider<ISportUCMapper> sportUCMapperProvider;

  public final Provider<ISpecialTablesCatalogDataSource> specialTablesCatalogDataSourceProvider;

  public final Provider<ISpecialTablesCatalogRepository> specialTablesCatalogRepositoryProvider;

  public final Provider<IEventSubscriptionRepository> eventSubscriptionRepositoryProvider;

  /**
   * Not memoized here; built over the memoized top repository and the bet and favorite disciplines
   * use cases from the app graph.
   */
  public final Provider<ITopUC> topUCProvider;

  /**
   * Not memoized here; takes eight providers, among them the memoized sport, special tables, flags
   * and event subscription repositories of this graph.
   */
  public final Provider<ISportUC> sportUCProvider;

  /** Line events by id (the search's recent events, the followed events) and their quote rows. */
  public final Provider<ILineEventRepository> lineEventRepositoryProvider;

  /**
   * Not memoized here; the date format factory it needs comes from an inner provider that makes a
   * new one on each get.
   */
  public final Provider<IQuoteGroupMapper> quoteGroupMapperProvider;

  /**
   * The lambdas written here call the passed providers only when their own get runs; no parameter
   * is stored in a field.
   */
  public TopGraph(
      SportGraph sportGraph,
      Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<IScopeSettingsRepository> scopeSettingsRepositoryProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<IBetUC> betUCProvider,
      Provider<IFavoriteDisciplinesUC> favoriteDisciplinesUCProvider,
      Provider<IVisualFavoriteSettingsRepository> visualFavoriteSettingsRepositoryProvider) {
    // The factory is created once here; ::get binds to that factory instance, and DoubleCheck
    // turns it into a single data source built on the first get.
    this.sportDataSourceProvider = DoubleCheck.provider(SportDataSource_Factory.create(
        httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
        clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider)::get);
    // The lambda defers contentRepositoryProvider.get() to the first request; later gets return
    // the same FlagsRepository.
    this.flagsRepositoryProvider = DoubleCheck.provider(
        () -> new FlagsRepository(contentRepositoryProvider.get()));
    this.sportRepositoryMapperProvider = SportRepositoryMapper_Factory.create(appFeaturesProvider)::get;
    // sportGraph::logoRepository calls the SportGraph method whenever the factory asks for a logo
    // repository, instead of fetching one now.
    this.sportRepositoryProvider = DoubleCheck.provider(SportRepository_Factory.create(
        sportDataSourceProvider, sportGraph::logoRepository, flagsRepositoryProvider,
        sportRepositoryMapperProvider)::get);
    // Not memoized here; every disciplines use case it hands out is given the same memoized sport
    // repository.
    this.getDisciplinesUCProvider = GetDisciplinesUC_Factory.create(sportRepositoryProvider)::get;
    // Takes the same seven networking inputs as the sport data source, in the same order, but is
    // its own memoized instance.
    this.topDataSourceProvider = DoubleCheck.provider(TopDataSource_Factory.create(
        httpClientBuilderProvider, gsonBuilderProvider, loadBalancerHolderProvider, sessionProxyProvider,
        clockProvider, deviceInfoProvider, scopeSettingsRepositoryProvider)::get);
    this.topRepositoryMapperProvider = TopRepositoryMapper_Factory.create(appFeaturesProvider)::get;
    this.topRepositoryProvider = DoubleCheck.provider(
        TopRepository_Factory.create(topDataSourceProvider, topRepositoryMapperProvider)::get);
    // The no-argument constructor serves as the provider; DoubleCheck keeps the first instance.
    this.filterStatesRepositoryProvider = DoubleCheck.provider(FilterStatesRepository::new);
    // One module object is shared by the three factories below.
    LineTypeExternalChangeHandlerModule lineTypeModule = new LineTypeExternalChangeHandlerModule();
    this.lineTypeExternalChangeHandlerProvider = DoubleCheck.provider(
        LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory.create(lineTypeModule)::get);
    // Consumer and producer are not memoized themselves, but their factories both get the memoized
    // handler provider, so the producing side and the consuming side of line-type changes meet at
    // one handler.
    this.lineTypeExternalChangeConsumerProvider = LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory
        .create(lineTypeModule, lineTypeExternalChangeHandlerProvider)::get;
    this.lineTypeExternalChangeProducerProvider = LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory
        .create(lineTypeModule, lineTypeExternalChangeHandlerProvider)::get;
    // Built by a direct constructor call instead of a factory; all seven networking providers are
    // read at the first get.
    this.searchDataSourceProvider = DoubleCheck.provider(() -> new SearchDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get(), deviceInfoProvider.get(),
        scopeSettingsRepositoryProvider.get()));
    this.searchRepositoryProvider = DoubleCheck.provider(
        () -> new SearchRepository(searchDataSourceProvider.get()));
    // Builds the database under the file name SearchDb.NAME; memoized, so only one database object
    // is built for the graph.
    this.searchDbProvider = DoubleCheck.provider(() -> Room.databaseBuilder(
        contextProvider.get(), SearchDb.class, SearchDb.NAME).build());
    // The first get here also builds the database if nothing has asked for it yet, then takes its
    // DAO and the clock.
    this.searchRecentDataSourceProvider = DoubleCheck.provider(
        () -> new SearchRecentDataSource(searchDbProvider.get().searchDao(), clockProvider.get()));
    this.topUCMapperProvider = TopUCMapper_Factory.create(appFeaturesProvider)::get;
    this.sportSpecialTableExtractorProvider = SportSpecialTableExtractor::new;
    this.sportUCScoresMapperProvider = SportUCScoresMapper_Factory.create(appFeaturesProvider)::get;
    // Markets mapper gets the extractor provider, so it can obtain a new extractor from it on each
    // get.
    this.sportUCMarketsMapperProvider = SportUCMarketsMapper_Factory.create(sportSpecialTableExtractorProvider)::get;
    this.sportUCQuotesMapperProvider = SportUCQuotesMapper::new;
    this.sportUCSubEventsMapperProvider = SportUCSubEventsMapper_Factory.create(sportUCQuotesMapperProvider)::get;
    // Receives the quotes provider directly as well as through the sub-events mapper.
    this.sportUCEventsMapperProvider = SportUCEventsMapper_Factory.create(
        sportUCSubEventsMapperProvider, sportUCScoresMapperProvider, sportUCQuotesMapperProvider)::get;
    this.sportUCTournamentsMapperProvider = SportUCTournamentsMapper_Factory.create(
        sportUCMarketsMapperProvider, sportUCEventsMapperProvider, sportSpecialTableExtractorProvider)::get;
    this.sportUCMapperProvider = SportUCMapper_Factory.create(
        sportUCMarketsMapperProvider, sportUCTournamentsMapperProvider)::get;
    // Takes five networking inputs, without the device info and scope settings the other data
    // sources get.
    this.specialTablesCatalogDataSourceProvider = DoubleCheck.provider(() -> new SpecialTablesCatalogDataSource(
        httpClientBuilderProvider.get(), gsonBuilderProvider.get(), loadBalancerHolderProvider.get(),
        sessionProxyProvider.get(), clockProvider.get()));
    // The mapper is created inside the memoized lambda, so the one repository is built with one
    // mapper; the cache factory is read at that first get.
    this.specialTablesCatalogRepositoryProvider = DoubleCheck.provider(() -> new SpecialTablesCatalogRepository(
        specialTablesCatalogDataSourceProvider.get(), new SpecialTablesCatalogRepositoryMapper(), cacheFactoryProvider.get()));
    // Memoized; reads the context and app features only when first requested.
    this.eventSubscriptionRepositoryProvider = DoubleCheck.provider(
        () -> new EventSubscriptionRepository(contextProvider.get(), appFeaturesProvider.get()));
    this.topUCProvider = TopUC_Factory.create(
        topRepositoryProvider, topUCMapperProvider, betUCProvider, favoriteDisciplinesUCProvider)::get;
    this.sportUCProvider = SportUC_Factory.create(
        sportRepositoryProvider, specialTablesCatalogRepositoryProvider, visualFavoriteSettingsRepositoryProvider,
        flagsRepositoryProvider, eventSubscriptionRepositoryProvider, betUCProvider, sportUCMapperProvider,
        favoriteDisciplinesUCProvider)::get;
    // Calls sportGraph.lineMobileDataSource() and builds a date format factory only at the first
    // get; later gets return the same repository.
    this.lineEventRepositoryProvider = DoubleCheck.provider(() -> new LineEventRepository(
        sportGraph.lineMobileDataSource(), new DateFormatFactory(contextProvider.get(), clockProvider.get()),
        appFeaturesProvider.get()));
    // The inner lambda is a provider that makes a new DateFormatFactory from the current context
    // and clock each time it is asked for one.
    this.quoteGroupMapperProvider = QuoteGroupMapper_Factory.create(
        () -> new DateFormatFactory(contextProvider.get(), clockProvider.get()), appFeaturesProvider)::get;
  }
}
