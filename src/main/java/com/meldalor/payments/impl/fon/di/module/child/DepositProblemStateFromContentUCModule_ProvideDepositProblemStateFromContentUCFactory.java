/*
 * Produces a PaymentProblemStateFromContentUC from DepositProblemStateFromContentUCModule, using a
 * content repository and the app feature set. get() resolves both providers on each call and
 * routes them through the static provide method, which rejects a null result.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositProblemStateFromContentUCModule_ProvideDepositProblemStateFromContentUCFactory implements Factory<PaymentProblemStateFromContentUC> {
  /**
   * Held directly, while the two dependencies below are resolved through providers only when
   * needed.
   */
  private final DepositProblemStateFromContentUCModule module;

  private final Provider<IContentRepositoryRx> repositoryProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  public DepositProblemStateFromContentUCModule_ProvideDepositProblemStateFromContentUCFactory(
      DepositProblemStateFromContentUCModule module,
      Provider<IContentRepositoryRx> repositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    // Assigning the fields resolves nothing, so constructing this factory creates neither the
    // repository nor the feature set.
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.appFeaturesProvider = appFeaturesProvider;
  }

  @Override
  public PaymentProblemStateFromContentUC get() {
    // The repository is requested before the feature set, matching the module method's parameter
    // order. Nothing is cached, so each call runs the module method again.
    return provideDepositProblemStateFromContentUC(module, repositoryProvider.get(), appFeaturesProvider.get());
  }

  public static DepositProblemStateFromContentUCModule_ProvideDepositProblemStateFromContentUCFactory create(
      DepositProblemStateFromContentUCModule module,
      Provider<IContentRepositoryRx> repositoryProvider,
      Provider<IAppFeatures> appFeaturesProvider) {
    return new DepositProblemStateFromContentUCModule_ProvideDepositProblemStateFromContentUCFactory(module, repositoryProvider, appFeaturesProvider);
  }

  public static PaymentProblemStateFromContentUC provideDepositProblemStateFromContentUC(
      DepositProblemStateFromContentUCModule module, IContentRepositoryRx repository,
      IAppFeatures appFeatures) {
    // A null from the module becomes a NullPointerException here instead of a null use case.
    return Preconditions.checkNotNullFromProvides(module.provideDepositProblemStateFromContentUC(repository, appFeatures));
  }
}
