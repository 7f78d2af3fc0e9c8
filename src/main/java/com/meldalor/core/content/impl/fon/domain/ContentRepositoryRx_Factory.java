/*
 * Supplies ContentRepositoryRx instances to a Dagger object graph: the five providers are stored
 * when the factory is built, and each get() call resolves them and hands the results to
 * newInstance, which calls the ContentRepositoryRx constructor. The static create method is an
 * equivalent way to build the factory, and newInstance can be called directly when the five
 * dependencies are already in hand.
 */
package com.meldalor.core.content.impl.fon.domain;

import android.content.Context;

import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.commons.converter.IJSONConverter;
import com.meldalor.core.commons.device.IDeviceInfo;
import com.meldalor.core.content.impl.fon.network.IContentDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentRepositoryRx_Factory implements Factory<ContentRepositoryRx> {
  /**
   * Providers are held unresolved and none is asked for a value until get() runs, so building the
   * factory never triggers building its dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IContentDataSource> contentDataSourceProvider;

  private final Provider<IJSONConverter> converterProvider;

  private final Provider<IDeviceInfo> deviceInfoProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public ContentRepositoryRx_Factory(Provider<Context> contextProvider,
      Provider<IContentDataSource> contentDataSourceProvider,
      Provider<IJSONConverter> converterProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.contentDataSourceProvider = contentDataSourceProvider;
    this.converterProvider = converterProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ContentRepositoryRx get() {
    // Java evaluates arguments left to right, so the providers are queried from context to
    // scheduler; if one throws, the later ones are not called and no repository is built.
    return newInstance(
        contextProvider.get(),
        contentDataSourceProvider.get(),
        converterProvider.get(),
        deviceInfoProvider.get(),
        schedulerProvider.get());
  }

  public static ContentRepositoryRx_Factory create(Provider<Context> contextProvider,
      Provider<IContentDataSource> contentDataSourceProvider,
      Provider<IJSONConverter> converterProvider, Provider<IDeviceInfo> deviceInfoProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new ContentRepositoryRx_Factory(
        contextProvider,
        contentDataSourceProvider,
        converterProvider,
        deviceInfoProvider,
        schedulerProvider);
  }

  public static ContentRepositoryRx newInstance(Context context,
      IContentDataSource contentDataSource, IJSONConverter converter, IDeviceInfo deviceInfo,
      ISchedulerProvider schedulerProvider) {
    return new ContentRepositoryRx(
        context, contentDataSource, converter, deviceInfo, schedulerProvider);
  }
}
