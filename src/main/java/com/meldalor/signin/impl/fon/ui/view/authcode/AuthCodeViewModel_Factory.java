/*
 * Creates AuthCodeViewModel instances for Dagger from ten dependency providers. They cover scopes,
 * schedulers, navigation, auth process state, two-factor code checking, cancelling the auth
 * process, URL formatting, mapping rejections to messages, app features and content. The providers
 * are stored at construction and read only when get runs, so each call asks every provider again
 * and builds a new view model. create is the static way to build the factory, and newInstance
 * builds the view model from values already resolved; it holds the only constructor call in this
 * file.
 */
package com.meldalor.signin.impl.fon.ui.view.authcode;

import com.solrerix.ui.core.common.formatter.IUrlFormatter;
import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.core.config.api.domain.IAppFeatures;
import com.meldalor.core.content.api.domain.IContentRepositoryRx;
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC;
import com.meldalor.core.session.api.usecase.ICheck2FACodeUC;
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC;
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper;
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthCodeViewModel_Factory implements Factory<AuthCodeViewModel> {
  /**
   * Providers rather than instances are kept, so nothing is resolved until get is called; all ten
   * fields are final and set once by the constructor.
   */
  private final Provider<IScopesProvider> scopesProvider;

  private final Provider<ISchedulerProvider> schedulersProvider;

  private final Provider<IAuthProcessNavigator> authProcessNavigatorProvider;

  private final Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider;

  private final Provider<ICheck2FACodeUC> check2FACodeUCProvider;

  private final Provider<ICancelAuthProcessUC> cancelAuthProcessUCProvider;

  private final Provider<IUrlFormatter> urlFormatterProvider;

  private final Provider<AuthProcessRejectedToMessageMapper> authProcessRejectedToMessageMapperProvider;

  private final Provider<IAppFeatures> appFeaturesProvider;

  private final Provider<IContentRepositoryRx> contentRepositoryProvider;

  public AuthCodeViewModel_Factory(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAuthProcessNavigator> authProcessNavigatorProvider,
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider,
      Provider<ICheck2FACodeUC> check2FACodeUCProvider,
      Provider<ICancelAuthProcessUC> cancelAuthProcessUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<AuthProcessRejectedToMessageMapper> authProcessRejectedToMessageMapperProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider) {
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
    this.authProcessNavigatorProvider = authProcessNavigatorProvider;
    this.rxAuthProcessStateUCProvider = rxAuthProcessStateUCProvider;
    this.check2FACodeUCProvider = check2FACodeUCProvider;
    this.cancelAuthProcessUCProvider = cancelAuthProcessUCProvider;
    this.urlFormatterProvider = urlFormatterProvider;
    this.authProcessRejectedToMessageMapperProvider = authProcessRejectedToMessageMapperProvider;
    this.appFeaturesProvider = appFeaturesProvider;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public AuthCodeViewModel get() {
    // Each call to get produces a separate AuthCodeViewModel, and whether its dependencies are
    // shared depends on what each provider returns; for example, a provider that always returns
    // one instance hands the same scopes provider to every view model.
    return newInstance(scopesProvider.get(), schedulersProvider.get(), authProcessNavigatorProvider.get(), rxAuthProcessStateUCProvider.get(), check2FACodeUCProvider.get(), cancelAuthProcessUCProvider.get(), urlFormatterProvider.get(), authProcessRejectedToMessageMapperProvider.get(), appFeaturesProvider.get(), contentRepositoryProvider.get());
  }

  /**
   * Only wraps the given providers without calling any of them, so a provider that fails shows up
   * at the first get, not here.
   */
  public static AuthCodeViewModel_Factory create(Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider,
      Provider<IAuthProcessNavigator> authProcessNavigatorProvider,
      Provider<IRxAuthProcessStateUC> rxAuthProcessStateUCProvider,
      Provider<ICheck2FACodeUC> check2FACodeUCProvider,
      Provider<ICancelAuthProcessUC> cancelAuthProcessUCProvider,
      Provider<IUrlFormatter> urlFormatterProvider,
      Provider<AuthProcessRejectedToMessageMapper> authProcessRejectedToMessageMapperProvider,
      Provider<IAppFeatures> appFeaturesProvider,
      Provider<IContentRepositoryRx> contentRepositoryProvider) {
    return new AuthCodeViewModel_Factory(scopesProvider, schedulersProvider, authProcessNavigatorProvider, rxAuthProcessStateUCProvider, check2FACodeUCProvider, cancelAuthProcessUCProvider, urlFormatterProvider, authProcessRejectedToMessageMapperProvider, appFeaturesProvider, contentRepositoryProvider);
  }

  /**
   * Lets callers that already hold the ten dependencies build the view model without providers;
   * the parameter order mirrors the AuthCodeViewModel constructor and must stay in step with it
   * when that constructor changes.
   */
  public static AuthCodeViewModel newInstance(IScopesProvider scopesProvider,
      ISchedulerProvider schedulersProvider, IAuthProcessNavigator authProcessNavigator,
      IRxAuthProcessStateUC rxAuthProcessStateUC, ICheck2FACodeUC check2FACodeUC,
      ICancelAuthProcessUC cancelAuthProcessUC, IUrlFormatter urlFormatter,
      AuthProcessRejectedToMessageMapper authProcessRejectedToMessageMapper,
      IAppFeatures appFeatures, IContentRepositoryRx contentRepository) {
    // Values are passed through unchanged, nulls included, so any null checks are left to
    // AuthCodeViewModel.
    return new AuthCodeViewModel(scopesProvider, schedulersProvider, authProcessNavigator, rxAuthProcessStateUC, check2FACodeUC, cancelAuthProcessUC, urlFormatter, authProcessRejectedToMessageMapper, appFeatures, contentRepository);
  }
}
