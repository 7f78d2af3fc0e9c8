/*
 * Builds five lazily created singletons: the discipline content and flags repositories, the
 * sign-up process URL use case, the full URL repository with its own network data source, and the
 * event repository. The constructor only wraps each builder in DoubleCheck.provider, so nothing is
 * constructed until an accessor or a dependent provider first calls get. Each object then stays
 * cached for the life of this graph. The flags repository provider is handed to the event
 * repository factory, so both use one FlagsRepository.
 */
package com.solrerix.app.di;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.data.RuntimeData;
import com.meldalor.core.api.data.cashe.ICacheFactory;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.data.dateformat.DateFormatFactory;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.session.api.network.ISessionNetworkingProxy;
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository;
import com.meldalor.core.sportbook.api.logo.IFlagsRepository;
import com.meldalor.core.sportbook.commons.logo.FlagsRepository;
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource;
import com.meldalor.core.sportbook.commons.disciplinecontent.domain.repository.DisciplineContentRepository;
import com.meldalor.event.api.domain.repository.IEventRepositoryRx;
import com.meldalor.event.commons.domain.repository.EventRepositoryRx_Factory;
import com.meldalor.loadbalancer.commons.LoadBalancerHolder;
import com.meldalor.navigation.commons.domain.repository.FullUrlRepository;
import com.meldalor.navigation.commons.domain.repository.IFullUrlRepository;
import com.meldalor.navigation.commons.network.FullUrlDataSource;
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC;
import com.meldalor.signup.impl.domain.uc.SignUpProcessUrlUC;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The deep-link and event side of the singleton graph, written by hand like a Dagger component
 * (these {@code @Inject} constructors have no committed factory): the discipline aliases of the
 * site's sport pages (from the CMS, kept in their own database) and the sign-up process address.
 * Both are singletons; it takes the content, meta-info and feature bindings from the app graph.
 */
@SuppressWarnings("unchecked")
public final class EventGraph {
  /**
   * Package-private rather than private, so code in this package can pass on the memoized provider
   * itself; its get returns the same instance as disciplineContentRepository().
   */
  final Provider<IDisciplineContentRepository> disciplineContentRepositoryProvider;

  private final Provider<ISignUpProcessUrlUC> signUpProcessUrlUCProvider;

  private final Provider<IFullUrlRepository> fullUrlRepositoryProvider;

  private final Provider<IFlagsRepository> flagsRepositoryProvider;

  private final Provider<IEventRepositoryRx> eventRepositoryProvider;

  /**
   * Only stores lambdas and calls none of the given providers, so their targets need to be ready
   * only by the first accessor call, not when this graph is built.
   */
  public EventGraph(
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<GsonBuilder> gsonBuilderProvider,
      Provider<LoadBalancerHolder> loadBalancerHolderProvider,
      Provider<ISessionNetworkingProxy> sessionProxyProvider,
      Provider<IClock> clockProvider,
      Provider<IDeviceInfo> deviceInfoProvider,
      Provider<Context> contextProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<ILineMobileDataSource> lineMobileDataSourceProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<ICacheFactory> cacheFactoryProvider,
      Provider<RuntimeData> runtimeDataProvider) {
    this.disciplineContentRepositoryProvider = DoubleCheck.provider(
        () -> new DisciplineContentRepository(contextProvider.get(), contentRepositoryProvider.get()));
    this.signUpProcessUrlUCProvider = DoubleCheck.provider(() -> new SignUpProcessUrlUC(
        contentRepositoryProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get()));
    // The FullUrlDataSource is created inside the lambda, so exactly one is made, owned by the
    // single FullUrlRepository and not reachable through any accessor.
    this.fullUrlRepositoryProvider = DoubleCheck.provider(() -> new FullUrlRepository(
        new FullUrlDataSource(httpClientBuilderProvider.get(), gsonBuilderProvider.get(),
            loadBalancerHolderProvider.get(), sessionProxyProvider.get(), clockProvider.get(),
            deviceInfoProvider.get())));
    this.flagsRepositoryProvider = DoubleCheck.provider(
        () -> new FlagsRepository(contentRepositoryProvider.get()));
    // Must follow the assignment of flagsRepositoryProvider, since that final field is passed here
    // directly. The cast through Provider<?> stores the factory's provider under the interface
    // type, and the class annotation silences the unchecked warning. The DateFormatFactory lambda
    // is not memoized, but DoubleCheck runs the wrapped factory at most once.
    this.eventRepositoryProvider = (Provider<IEventRepositoryRx>) (Provider<?>) DoubleCheck.provider(EventRepositoryRx_Factory.create(
        deviceInfoProvider, contextProvider, lineMobileDataSourceProvider, flagsRepositoryProvider,
        schedulerProvider, () -> new DateFormatFactory(contextProvider.get(), clockProvider.get()),
        cacheFactoryProvider, runtimeDataProvider, appFeaturesProvider));
  }

  /**
   * Each accessor returns the one cached instance; the first call on any thread builds it and
   * pulls its dependencies from the constructor's providers.
   */
  public IDisciplineContentRepository disciplineContentRepository() {
    return disciplineContentRepositoryProvider.get();
  }

  public ISignUpProcessUrlUC signUpProcessUrlUC() {
    return signUpProcessUrlUCProvider.get();
  }

  public IFullUrlRepository fullUrlRepository() {
    return fullUrlRepositoryProvider.get();
  }

  public IFlagsRepository flagsRepository() {
    return flagsRepositoryProvider.get();
  }

  public IEventRepositoryRx eventRepository() {
    return eventRepositoryProvider.get();
  }
}
