/*
 * Supplies QuotesCountBubbleVMDelegate instances from app meta info, a scopes provider and an
 * onboarding controller. get() resolves all three providers on each call and forwards them to
 * newInstance(), which calls the constructor, so every get() returns a new delegate with no
 * caching.
 */
package com.meldalor.core.sportbook.impl.fon.bubble;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.onboarding.api.domain.IOnboardingController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuotesCountBubbleVMDelegate_Factory implements Factory<QuotesCountBubbleVMDelegate> {
  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  /**
   * This field holds a Provider of IScopesProvider, not the IScopesProvider itself. get() unwraps
   * it once per call, so each delegate receives whatever instance the provider returns at that
   * moment.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  public QuotesCountBubbleVMDelegate_Factory(Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.scopesProvider = scopesProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
  }

  @Override
  public QuotesCountBubbleVMDelegate get() {
    return newInstance(appMetaInfoProvider.get(), scopesProvider.get(), onboardingControllerProvider.get());
  }

  public static QuotesCountBubbleVMDelegate_Factory create(
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    return new QuotesCountBubbleVMDelegate_Factory(appMetaInfoProvider, scopesProvider, onboardingControllerProvider);
  }

  /**
   * Builds the delegate from values resolved outside this factory, with the same argument order as
   * the constructor.
   */
  public static QuotesCountBubbleVMDelegate newInstance(IAppMetaInfo appMetaInfo,
      IScopesProvider scopesProvider, IOnboardingController onboardingController) {
    return new QuotesCountBubbleVMDelegate(appMetaInfo, scopesProvider, onboardingController);
  }
}
