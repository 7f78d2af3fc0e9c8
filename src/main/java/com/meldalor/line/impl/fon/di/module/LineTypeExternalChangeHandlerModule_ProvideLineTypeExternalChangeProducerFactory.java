/*
 * Supplies the ILineTypeExternalChangeProducer binding through the module's
 * provideLineTypeExternalChangeProducer method. Each get() resolves a
 * LineTypeExternalChangeHandler from the stored provider and passes it, with the module instance,
 * to that method, following the same path as the consumer binding. When the handler provider
 * returns one shared instance, the producer and consumer bindings are both built around that same
 * handler.
 */
package com.meldalor.line.impl.fon.di.module;

import com.meldalor.line.impl.fon.ui.ILineTypeExternalChangeProducer;
import com.meldalor.line.impl.fon.ui.LineTypeExternalChangeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory implements Factory<ILineTypeExternalChangeProducer> {
  private final LineTypeExternalChangeHandlerModule module;

  private final Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider;

  public LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory(
      LineTypeExternalChangeHandlerModule module,
      Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider) {
    this.module = module;
    this.lineTypeExternalChangeHandlerProvider = lineTypeExternalChangeHandlerProvider;
  }

  @Override
  public ILineTypeExternalChangeProducer get() {
    // The handler is resolved on every call before the module method runs; if the handler provider
    // fails, the module method is never invoked.
    return provideLineTypeExternalChangeProducer(module, lineTypeExternalChangeHandlerProvider.get());
  }

  public static LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory create(
      LineTypeExternalChangeHandlerModule module,
      Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider) {
    return new LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeProducerFactory(module, lineTypeExternalChangeHandlerProvider);
  }

  public static ILineTypeExternalChangeProducer provideLineTypeExternalChangeProducer(
      LineTypeExternalChangeHandlerModule instance,
      LineTypeExternalChangeHandler lineTypeExternalChangeHandler) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
    // this point.
    return Preconditions.checkNotNullFromProvides(instance.provideLineTypeExternalChangeProducer(lineTypeExternalChangeHandler));
  }
}
