/*
 * Supplies the dispatchers provider for Dagger by calling provideDispatchersProvider on the held
 * DispatchersModule each time get() runs.
 */
package com.solrerix.core.common;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DispatchersModule_ProvideDispatchersProviderFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideDispatchersProviderFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideDispatchersProvider(module);
  }

  public static DispatchersModule_ProvideDispatchersProviderFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideDispatchersProviderFactory(module);
  }

  public static IDispatchersProvider provideDispatchersProvider(DispatchersModule instance) {
    // A null result from the module method causes an exception here, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideDispatchersProvider());
  }
}
