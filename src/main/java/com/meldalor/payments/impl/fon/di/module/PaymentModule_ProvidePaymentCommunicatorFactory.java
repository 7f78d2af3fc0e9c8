/*
 * Supplies the payment communicator from PaymentModule; each get() calls the module's no-argument
 * method again, so any sharing of one communicator depends on the module or on the caller's
 * scoping.
 */
package com.meldalor.payments.impl.fon.di.module;

import com.meldalor.payments.commons.ui.util.IPaymentCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModule_ProvidePaymentCommunicatorFactory
    implements Factory<IPaymentCommunicator> {
  private final PaymentModule module;

  public PaymentModule_ProvidePaymentCommunicatorFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public IPaymentCommunicator get() {
    return providePaymentCommunicator(module);
  }

  public static PaymentModule_ProvidePaymentCommunicatorFactory create(PaymentModule module) {
    return new PaymentModule_ProvidePaymentCommunicatorFactory(module);
  }

  public static IPaymentCommunicator providePaymentCommunicator(PaymentModule instance) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentCommunicator());
  }
}
