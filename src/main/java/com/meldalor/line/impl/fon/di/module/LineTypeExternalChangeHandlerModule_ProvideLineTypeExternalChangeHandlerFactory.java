/*
 * Supplies LineTypeExternalChangeHandler by calling provideLineTypeExternalChangeHandler on the
 * module instance kept at construction, and takes no other dependencies. Each get() calls the
 * module method again, so whether a handler is reused depends on that method.
 */
package com.meldalor.line.impl.fon.di.module;

import com.meldalor.line.impl.fon.ui.LineTypeExternalChangeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory implements Factory<LineTypeExternalChangeHandler> {
  private final LineTypeExternalChangeHandlerModule module;

  public LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory(
      LineTypeExternalChangeHandlerModule module) {
    this.module = module;
  }

  @Override
  public LineTypeExternalChangeHandler get() {
    return provideLineTypeExternalChangeHandler(module);
  }

  public static LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory create(
      LineTypeExternalChangeHandlerModule module) {
    return new LineTypeExternalChangeHandlerModule_ProvideLineTypeExternalChangeHandlerFactory(module);
  }

  public static LineTypeExternalChangeHandler provideLineTypeExternalChangeHandler(
      LineTypeExternalChangeHandlerModule instance) {
    // A null result from the module method raises a NullPointerException here instead of being
    // handed to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideLineTypeExternalChangeHandler());
  }
}
