/*
 * Implements Dagger's Factory for DepositBubbleVMDelegate and holds one provider per constructor
 * argument: a session watcher, app meta info, a scopes provider and an onboarding controller.
 * get() asks every provider for a value in constructor order and passes the results to
 * newInstance, so each call builds a new delegate. create only wraps the providers. newInstance
 * lets callers build a delegate from values they already have.
 */
package com.meldalor.deposit.bubble.impl.fon;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.onboarding.api.domain.IOnboardingController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositBubbleVMDelegate_Factory implements Factory<DepositBubbleVMDelegate> {
  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<IOnboardingController> onboardingControllerProvider;

  public DepositBubbleVMDelegate_Factory(Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider, Provider<IScopesProvider> scopesProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.scopesProvider = scopesProvider;
    this.onboardingControllerProvider = onboardingControllerProvider;
  }

  @Override
  public DepositBubbleVMDelegate get() {
    // Providers are read on each call rather than cached, so the factory itself keeps no delegate
    // or dependency instance.
    return newInstance(sessionWatcherProvider.get(), appMetaInfoProvider.get(), scopesProvider.get(), onboardingControllerProvider.get());
  }

  public static DepositBubbleVMDelegate_Factory create(
      Provider<ISessionController.Watcher> sessionWatcherProvider, Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<IOnboardingController> onboardingControllerProvider) {
    return new DepositBubbleVMDelegate_Factory(sessionWatcherProvider, appMetaInfoProvider, scopesProvider, onboardingControllerProvider);
  }

  public static DepositBubbleVMDelegate newInstance(ISessionController.Watcher sessionWatcher,
      IAppMetaInfo appMetaInfo, IScopesProvider scopesProvider,
      IOnboardingController onboardingController) {
    // The argument order must match the DepositBubbleVMDelegate constructor, and get() goes
    // through this method, so a constructor change needs matching edits here and in get().
    return new DepositBubbleVMDelegate(sessionWatcher, appMetaInfo, scopesProvider, onboardingController);
  }
}
