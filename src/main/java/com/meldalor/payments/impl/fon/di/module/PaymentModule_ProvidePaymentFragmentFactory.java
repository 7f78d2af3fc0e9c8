/*
 * Turns a plain Fragment from the graph into a PaymentFragment by handing it to
 * PaymentModule.providePaymentFragment; get() resolves the Fragment provider first, then delegates
 * to the static method, which also rejects null.
 */
package com.meldalor.payments.impl.fon.di.module;

import androidx.fragment.app.Fragment;

import com.meldalor.payments.impl.fon.ui.view.PaymentFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePaymentFragmentFactory
    implements Factory<PaymentFragment> {
  private final PaymentModule module;

  /**
   * Resolved on each get(), so the PaymentFragment returned reflects whatever Fragment this
   * provider yields at that moment.
   */
  private final Provider<Fragment> fragmentProvider;

  public PaymentModule_ProvidePaymentFragmentFactory(
      PaymentModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PaymentFragment get() {
    return providePaymentFragment(module, fragmentProvider.get());
  }

  public static PaymentModule_ProvidePaymentFragmentFactory create(
      PaymentModule module, Provider<Fragment> fragmentProvider) {
    return new PaymentModule_ProvidePaymentFragmentFactory(module, fragmentProvider);
  }

  public static PaymentFragment providePaymentFragment(PaymentModule instance, Fragment fragment) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentFragment(fragment));
  }
}
