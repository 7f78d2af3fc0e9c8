/*
 * Builds AdjustController objects for Dagger: the constructor stores a Context provider and an
 * IAppMetaInfo provider. Each get() call pulls one value from each and passes both to newInstance,
 * which calls the AdjustController constructor directly, so every get() yields a new controller.
 */
package com.meldalor.analytics.common.controller.internal.adjust;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdjustController_Factory implements Factory<AdjustController> {
  private final Provider<Context> contextProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public AdjustController_Factory(
      Provider<Context> contextProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.contextProvider = contextProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AdjustController get() {
    // Both providers are queried on every call, Context first, and nothing is cached in this
    // factory.
    return newInstance(contextProvider.get(), appMetaInfoProvider.get());
  }

  public static AdjustController_Factory create(
      Provider<Context> contextProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AdjustController_Factory(contextProvider, appMetaInfoProvider);
  }

  public static AdjustController newInstance(Context context, IAppMetaInfo appMetaInfo) {
    return new AdjustController(context, appMetaInfo);
  }
}
