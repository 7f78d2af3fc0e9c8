/*
 * Supplies the ILineTypeExternalChangeConsumer binding by delegating to the module's
 * provideLineTypeExternalChangeConsumer method. get() first resolves a
 * LineTypeExternalChangeHandler from its provider, then hands it, together with the stored module
 * instance, to that method. Because the handler comes through a provider, the consumer and
 * producer bindings receive the same handler whenever that provider returns one shared instance.
 */
package com.meldalor.line.impl.fon.di.module;

import com.meldalor.line.api.ui.ILineTypeExternalChangeConsumer;
import com.meldalor.line.impl.fon.ui.LineTypeExternalChangeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory implements Factory<ILineTypeExternalChangeConsumer> {
  private final LineTypeExternalChangeHandlerModule module;

  private final Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider;

  public LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory(
      LineTypeExternalChangeHandlerModule module,
      Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider) {
    this.module = module;
    this.lineTypeExternalChangeHandlerProvider = lineTypeExternalChangeHandlerProvider;
  }

  @Override
  public ILineTypeExternalChangeConsumer get() {
    return provideLineTypeExternalChangeConsumer(module, lineTypeExternalChangeHandlerProvider.get());
  }

  public static LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory create(
      LineTypeExternalChangeHandlerModule module,
      Provider<LineTypeExternalChangeHandler> lineTypeExternalChangeHandlerProvider) {
    return new LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeConsumerFactory(module, lineTypeExternalChangeHandlerProvider);
  }

  public static ILineTypeExternalChangeConsumer provideLineTypeExternalChangeConsumer(
      LineTypeExternalChangeHandlerModule instance,
      LineTypeExternalChangeHandler lineTypeExternalChangeHandler) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideLineTypeExternalChangeConsumer(lineTypeExternalChangeHandler));
  }
}
