/*
 * Assembles an IPaymentWebPageViewModel for Dagger from the module plus five dependencies: the
 * hosting PaymentWebPageFragment, the IZalvovikEndpointAvailabilityRepository, the payment router,
 * scopes and schedulers. Construction runs in two steps. First, get() pulls one value from each of
 * the five providers. Then the static provideViewModel forwards them unchanged and in the same
 * order to PaymentWebPageModule.provideViewModel. No value is stored between calls, so each get()
 * asks the fragment provider again and uses whatever fragment it supplies at that moment.
 */
package com.meldalor.payments.impl.fon.di.module.child;

import com.meldalor.core.api.async.IScopesProvider;
import com.meldalor.core.commons.async.ISchedulerProvider;
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository;
import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment;
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IPaymentWebPageViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentWebPageModule_ProvideViewModelFactory implements Factory<IPaymentWebPageViewModel> {
  private final PaymentWebPageModule module;
  /**
   * Supplies the fragment the view model is built with; its value is taken at each get(), not when
   * this factory is constructed.
   */
  private final Provider<PaymentWebPageFragment> fragmentProvider;
  private final Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider;
  private final Provider<IPaymentRouter> routerProvider;
  private final Provider<IScopesProvider> scopesProvider;
  private final Provider<ISchedulerProvider> schedulersProvider;

  /**
   * The constructor only stores the references; no provider is invoked until get() runs.
   */
  public PaymentWebPageModule_ProvideViewModelFactory(
      PaymentWebPageModule module, Provider<PaymentWebPageFragment> fragmentProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider,
      Provider<IPaymentRouter> routerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.zalvovikEndpointAvailabilityRepositoryProvider = zalvovikEndpointAvailabilityRepositoryProvider;
    this.routerProvider = routerProvider;
    this.scopesProvider = scopesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public IPaymentWebPageViewModel get() {
    // Resolves the providers left to right: fragment, endpoint repository, router, scopes,
    // schedulers.
    return provideViewModel(module, fragmentProvider.get(), zalvovikEndpointAvailabilityRepositoryProvider.get(), routerProvider.get(), scopesProvider.get(), schedulersProvider.get());
  }

  public static PaymentWebPageModule_ProvideViewModelFactory create(PaymentWebPageModule module,
      Provider<PaymentWebPageFragment> fragmentProvider,
      Provider<IZalvovikEndpointAvailabilityRepository> zalvovikEndpointAvailabilityRepositoryProvider,
      Provider<IPaymentRouter> routerProvider, Provider<IScopesProvider> scopesProvider,
      Provider<ISchedulerProvider> schedulersProvider) {
    return new PaymentWebPageModule_ProvideViewModelFactory(module, fragmentProvider, zalvovikEndpointAvailabilityRepositoryProvider, routerProvider, scopesProvider, schedulersProvider);
  }

  public static IPaymentWebPageViewModel provideViewModel(PaymentWebPageModule module,
      PaymentWebPageFragment fragment, IZalvovikEndpointAvailabilityRepository zalvovikRepository,
      IPaymentRouter router, IScopesProvider scopes, ISchedulerProvider schedulersProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so the
    // view model handed out is never null.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(fragment, zalvovikRepository, router, scopes, schedulersProvider));
  }
}
