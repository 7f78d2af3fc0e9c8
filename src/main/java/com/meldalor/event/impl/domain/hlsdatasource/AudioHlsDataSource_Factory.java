/*
 * Builds AudioHlsDataSource instances for a Dagger graph from four injected providers. Each get()
 * reads one value from every provider and passes them to newInstance, which calls the constructor
 * directly, so nothing is cached between calls.
 */
package com.meldalor.event.impl.domain.hlsdatasource;

import android.content.Context;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioHlsDataSource_Factory implements Factory<AudioHlsDataSource> {
  /**
   * Its value goes first to the AudioHlsDataSource constructor. No qualifier is applied here, so
   * which String binding it yields depends on how the factory is wired.
   */
  private final Provider<String> userAgentProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IBroadcastProvider> broadcastProvider;

  public AudioHlsDataSource_Factory(Provider<String> userAgentProvider,
      Provider<Context> contextProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IBroadcastProvider> broadcastProvider) {
    this.userAgentProvider = userAgentProvider;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.broadcastProvider = broadcastProvider;
  }

  @Override
  public AudioHlsDataSource get() {
    // Java evaluates arguments left to right, so the providers are queried in field order,
    // starting with the user agent.
    return newInstance(userAgentProvider.get(), contextProvider.get(), schedulerProvider.get(), broadcastProvider.get());
  }

  public static AudioHlsDataSource_Factory create(Provider<String> userAgentProvider,
      Provider<Context> contextProvider, Provider<ISchedulerProvider> schedulerProvider,
      Provider<IBroadcastProvider> broadcastProvider) {
    return new AudioHlsDataSource_Factory(userAgentProvider, contextProvider, schedulerProvider, broadcastProvider);
  }

  /**
   * Parameter order must match the AudioHlsDataSource constructor, so callers that already hold
   * the dependencies can skip the providers.
   */
  public static AudioHlsDataSource newInstance(String userAgent, Context context,
      ISchedulerProvider schedulerProvider, IBroadcastProvider broadcastProvider) {
    return new AudioHlsDataSource(userAgent, context, schedulerProvider, broadcastProvider);
  }
}
