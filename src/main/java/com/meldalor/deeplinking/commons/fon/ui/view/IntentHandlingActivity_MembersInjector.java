/*
 * Implements Dagger's MembersInjector to set the appMetaInfo field of an IntentHandlingActivity
 * from a provider. create wraps the provider in an injector. injectMembers takes one value from
 * the provider on each call and passes it to the static injectAppMetaInfo, which callers can also
 * use to assign a value they already hold.
 */
package com.meldalor.deeplinking.commons.fon.ui.view;

import com.meldalor.core.api.appinfo.IAppMetaInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntentHandlingActivity_MembersInjector implements MembersInjector<IntentHandlingActivity> {
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  public IntentHandlingActivity_MembersInjector(Provider<IAppMetaInfo> appMetaInfoProvider) {
    this.appMetaInfoProvider = appMetaInfoProvider;
  }

  public static MembersInjector<IntentHandlingActivity> create(
      Provider<IAppMetaInfo> appMetaInfoProvider) {
    return new IntentHandlingActivity_MembersInjector(appMetaInfoProvider);
  }

  @Override
  public void injectMembers(IntentHandlingActivity instance) {
    // The provider is queried on every injection, so the activity gets whatever instance the
    // binding returns at that moment.
    injectAppMetaInfo(instance, appMetaInfoProvider.get());
  }

  public static void injectAppMetaInfo(IntentHandlingActivity instance, IAppMetaInfo appMetaInfo) {
    instance.appMetaInfo = appMetaInfo;
  }
}
