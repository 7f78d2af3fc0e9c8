/*
 * Supplies AppsFlyerController instances to Dagger from a stored Context provider and IAppMetaInfo
 * provider. get() resolves both and hands them to newInstance, which runs the constructor, so each
 * call makes a new controller.
 */
package com.meldalor.analytics.common.controller.internal.appsflyer;

import android.content.Context;

import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppsFlyerController_Factory implements Factory<AppsFlyerController> {
  private final Provider<Context> contextProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public AppsFlyerController_Factory(
      Provider<Context> contextProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.contextProvider = contextProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  @Override
  public AppsFlyerController get() {
    return newInstance(contextProvider.get(), appMetaInfoProvider.get());
  }

  public static AppsFlyerController_Factory create(
      Provider<Context> contextProvider, Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new AppsFlyerController_Factory(contextProvider, appMetaInfoProvider);
  }

  /**
   * Being static, it builds the controller from ready values without any Provider, and get()
   * routes through it so both paths end in the same constructor call.
   */
  public static AppsFlyerController newInstance(Context context, IAppMetaInfo appMetaInfo) {
    return new AppsFlyerController(context, appMetaInfo);
  }
}
