/*
 * Builds BottomSheetSuperexpressBetVMDelegate objects for Dagger from the ten providers the
 * factory holds. create wraps the providers in a factory. get resolves each provider once and
 * passes the values to newInstance, which calls the delegate's constructor directly. Because
 * newInstance always uses new, each get call yields a separate delegate, and whether its
 * dependencies are shared between delegates depends only on what each provider returns.
 */
package com.meldalor.superexpress.impl.fon.ui.delegate;

import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.money.api.domain.ICurrencyFormatter;
import com.meldalor.core.session.api.domain.ISessionController;
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate;
import com.meldalor.superexpress.impl.fon.domain.usecase.ISuperexpressBetUC;
import com.meldalor.superexpress.impl.fon.ui.mapper.ISuperexpressBetStateMapper;
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BottomSheetSuperexpressBetVMDelegate_Factory implements Factory<BottomSheetSuperexpressBetVMDelegate> {
  /**
   * The ten provider fields are final and set once in the constructor. Their order matches the
   * delegate constructor's parameter order, which get relies on because it passes the resolved
   * values by position.
   */
  private final Provider<ISuperexpressBetUC> betUCProvider;

  private final Provider<ISessionController.Watcher> sessionWatcherProvider;

  private final Provider<ICurrencyFormatter> currencyFormatterProvider;

  private final Provider<ISchedulerProvider> schedulerProvider;

  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider;

  private final Provider<ISuperexpressBetStateMapper> superexpressBetStateMapperProvider;

  private final Provider<ISignUpVMDelegate> signUpVMDelegateProvider;

  private final Provider<IAppMetaInfo> appMetaInfoProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves no dependency and
   * nothing is created until get is called.
   */
  public BottomSheetSuperexpressBetVMDelegate_Factory(
      Provider<ISuperexpressBetUC> betUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ISuperexpressBetStateMapper> superexpressBetStateMapperProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    this.betUCProvider = betUCProvider;
    this.sessionWatcherProvider = sessionWatcherProvider;
    this.currencyFormatterProvider = currencyFormatterProvider;
    this.schedulerProvider = schedulerProvider;
    this.scopesProvider = scopesProvider;
    this.taxInfoStateMapperProvider = taxInfoStateMapperProvider;
    this.superexpressBetStateMapperProvider = superexpressBetStateMapperProvider;
    this.signUpVMDelegateProvider = signUpVMDelegateProvider;
    this.appMetaInfoProvider = appMetaInfoProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public BottomSheetSuperexpressBetVMDelegate get() {
    // Java evaluates the arguments left to right, so the providers are resolved in field order,
    // from betUCProvider to appFeaturesProvider. If one of them throws, the later ones are never
    // asked and no delegate is built.
    return newInstance(betUCProvider.get(), sessionWatcherProvider.get(), currencyFormatterProvider.get(), schedulerProvider.get(), scopesProvider.get(), taxInfoStateMapperProvider.get(), superexpressBetStateMapperProvider.get(), signUpVMDelegateProvider.get(), appMetaInfoProvider.get(), appFeaturesProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor; it returns the factory itself, not a
   * delegate.
   */
  public static BottomSheetSuperexpressBetVMDelegate_Factory create(
      Provider<ISuperexpressBetUC> betUCProvider,
      Provider<ISessionController.Watcher> sessionWatcherProvider,
      Provider<ICurrencyFormatter> currencyFormatterProvider,
      Provider<ISchedulerProvider> schedulerProvider,
      Provider<IScopesProvider> scopesProvider,
      Provider<ITaxInfoStateMapper> taxInfoStateMapperProvider,
      Provider<ISuperexpressBetStateMapper> superexpressBetStateMapperProvider,
      Provider<ISignUpVMDelegate> signUpVMDelegateProvider,
      Provider<IAppMetaInfo> appMetaInfoProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new BottomSheetSuperexpressBetVMDelegate_Factory(betUCProvider, sessionWatcherProvider, currencyFormatterProvider, schedulerProvider, scopesProvider, taxInfoStateMapperProvider, superexpressBetStateMapperProvider, signUpVMDelegateProvider, appMetaInfoProvider, appFeaturesProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller can build a delegate without any
   * provider. The ten arguments pass through unchanged and in the same order.
   */
  public static BottomSheetSuperexpressBetVMDelegate newInstance(ISuperexpressBetUC betUC,
      ISessionController.Watcher sessionWatcher, ICurrencyFormatter currencyFormatter,
      ISchedulerProvider schedulerProvider, IScopesProvider scopesProvider,
      ITaxInfoStateMapper taxInfoStateMapper,
      ISuperexpressBetStateMapper superexpressBetStateMapper, ISignUpVMDelegate signUpVMDelegate,
      IAppMetaInfo appMetaInfo, IAppFeatures appFeatures) {
    return new BottomSheetSuperexpressBetVMDelegate(betUC, sessionWatcher, currencyFormatter, schedulerProvider, scopesProvider, taxInfoStateMapper, superexpressBetStateMapper, signUpVMDelegate, appMetaInfo, appFeatures);
  }
}
