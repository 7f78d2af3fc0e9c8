package com.solrerix.core.common;

import com.solrerix.core.common.dispatchers.IDispatchersProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreCommonModule2_ProvideDispatchersProviderFactory implements Factory<IDispatchersProvider> {
  private final CoreCommonModule2 module;

  public CoreCommonModule2_ProvideDispatchersProviderFactory(CoreCommonModule2 module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideDispatchersProvider(module);
  }

  public static CoreCommonModule2_ProvideDispatchersProviderFactory create(
      CoreCommonModule2 module) {
    return new CoreCommonModule2_ProvideDispatchersProviderFactory(module);
  }

  public static IDispatchersProvider provideDispatchersProvider(CoreCommonModule2 instance) {
    // checkNotNullFromProvides throws if the module method returns null. A missing dispatchers
    // provider then fails at injection time, not at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideDispatchersProvider());
  }
}
