/*
 * Supplies the payment data accumulator by asking PaymentModule for a value on every get(), with
 * no inputs besides the module and a null check on the result.
 */
package com.meldalor.payments.impl.fon.di.module;

import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModule_ProvideDataAccumulatorFactory
    implements Factory<IPaymentDataAccumulator> {
  private final PaymentModule module;

  public PaymentModule_ProvideDataAccumulatorFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public IPaymentDataAccumulator get() {
    return provideDataAccumulator(module);
  }

  public static PaymentModule_ProvideDataAccumulatorFactory create(PaymentModule module) {
    return new PaymentModule_ProvideDataAccumulatorFactory(module);
  }

  public static IPaymentDataAccumulator provideDataAccumulator(PaymentModule instance) {
    // A null return from the module raises NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideDataAccumulator());
  }
}
