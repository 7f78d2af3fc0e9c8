/*
 * Builds the payment router for a PaymentFragment: get() resolves the fragment provider and passes
 * the result to PaymentModule.provideRouter, checking that the router is not null.
 */
package com.meldalor.payments.impl.fon.di.module;

import com.meldalor.payments.commons.ui.routing.IPaymentRouter;
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideRouterFactory
    implements Factory<IPaymentRouter> {
  private final PaymentModule module;

  /**
   * The router's fragment comes from this provider on each get(), so two routers from the same
   * factory share a fragment only if the provider returns the same one.
   */
  private final Provider<PaymentFragment> fragmentProvider;

  public PaymentModule_ProvideRouterFactory(
      PaymentModule module, Provider<PaymentFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public IPaymentRouter get() {
    return provideRouter(module, fragmentProvider.get());
  }

  public static PaymentModule_ProvideRouterFactory create(
      PaymentModule module, Provider<PaymentFragment> fragmentProvider) {
    return new PaymentModule_ProvideRouterFactory(module, fragmentProvider);
  }

  public static IPaymentRouter provideRouter(PaymentModule instance, PaymentFragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideRouter(fragment));
  }
}
