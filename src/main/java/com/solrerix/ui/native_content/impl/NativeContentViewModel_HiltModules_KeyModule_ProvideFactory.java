/*
 * Supplies the string contributed by KeyModule.provide through a single shared factory. provide
 * passes the value through Preconditions.checkNotNullFromProvides, which throws if the module
 * returns null, and get simply delegates to provide.
 */
package com.solrerix.ui.native_content.impl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NativeContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NativeContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NativeContentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Loaded only when create first reads INSTANCE, so the factory is built once and lazily.
   */
  private static final class InstanceHolder {
    private static final NativeContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NativeContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
