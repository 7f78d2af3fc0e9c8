/*
 * Builds ConfigController instances from an Android Context, an OkHttp client builder, app
 * metadata, a Gson instance and a scheduler provider. The five providers are captured at
 * construction and only resolved when get() is called, which forwards the values to newInstance
 * and so to the ConfigController constructor. create is a static equivalent of the constructor,
 * letting callers obtain the factory without new.
 */
package com.meldalor.core.config.impl.fon.domain;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConfigController_Factory implements Factory<ConfigController> {
  /**
   * Which Context is supplied is decided by the provider binding, not by this factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  public ConfigController_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<Gson> gsonProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.gsonProvider = gsonProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ConfigController get() {
    // Arguments are evaluated left to right, so the context is fetched first and the scheduler
    // last; each call creates a separate controller.
    return newInstance(contextProvider.get(), httpClientBuilderProvider.get(), appMetaInfoProvider.get(), gsonProvider.get(), schedulerProvider.get());
  }

  public static ConfigController_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<Gson> gsonProvider,
      Provider<ISchedulerProvider> schedulerProvider) {
    return new ConfigController_Factory(contextProvider, httpClientBuilderProvider, appMetaInfoProvider, gsonProvider, schedulerProvider);
  }

  public static ConfigController newInstance(Context context,
      OkHttpClient.Builder httpClientBuilder, IAppMetaInfo appMetaInfo, Gson gson,
      ISchedulerProvider scheduler) {
    return new ConfigController(context, httpClientBuilder, appMetaInfo, gson, scheduler);
  }
}
