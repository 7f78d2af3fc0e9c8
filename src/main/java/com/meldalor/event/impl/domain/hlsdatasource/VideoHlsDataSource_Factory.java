/*
 * Builds VideoHlsDataSource instances from five injected providers. The constructor or create only
 * stores the providers. Each get() resolves all five and forwards them to newInstance, which
 * constructs a fresh object every time with no caching.
 */
package com.meldalor.event.impl.domain.hlsdatasource;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.event.commons.domain.provider.IBroadcastProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoHlsDataSource_Factory implements Factory<VideoHlsDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IBroadcastProvider> broadcastProvider;

  /**
   * The user agent is the fourth constructor argument here but the first in the audio factory.
   * Keep each factory's order in line with its own target constructor, since only one String is
   * passed.
   */
  private final Provider<String> userAgentProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * The constructor does no null checks, so a null provider only fails with a NullPointerException
   * when get() calls it.
   */
  public VideoHlsDataSource_Factory(Provider<Context> contextProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<String> userAgentProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.broadcastProvider = broadcastProvider;
    this.userAgentProvider = userAgentProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public VideoHlsDataSource get() {
    // Each call returns a new VideoHlsDataSource. Whether the context, scheduler and broadcast
    // provider objects are shared across those instances depends on the bound providers, not on
    // this factory.
    return newInstance(contextProvider.get(), schedulerProvider.get(), broadcastProvider.get(), userAgentProvider.get(), appMetaInfoProvider.get());
  }

  public static VideoHlsDataSource_Factory create(Provider<Context> contextProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IBroadcastProvider> broadcastProvider, Provider<String> userAgentProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new VideoHlsDataSource_Factory(contextProvider, schedulerProvider, broadcastProvider, userAgentProvider, appMetaInfoProvider);
  }

  /**
   * Takes the already-resolved dependencies in constructor order, so changes to the
   * VideoHlsDataSource constructor signature must be mirrored here and in get().
   */
  public static VideoHlsDataSource newInstance(Context context,
      ISchedulerProvider schedulerProvider, IBroadcastProvider broadcastProvider,
      String userAgent, IAppMetaInfo appMetaInfo) {
    return new VideoHlsDataSource(context, schedulerProvider, broadcastProvider, userAgent, appMetaInfo);
  }
}
