/*
 * Builds NativeContentVOMapper objects, which need no dependencies. create hands out one shared
 * factory, while get and newInstance build a new mapper on every call.
 */
package com.solrerix.ui.native_content.impl;

import dagger.internal.Factory;

public final class NativeContentVOMapper_Factory implements Factory<NativeContentVOMapper> {
  @Override
  public NativeContentVOMapper get() {
    return newInstance();
  }

  public static NativeContentVOMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NativeContentVOMapper newInstance() {
    return new NativeContentVOMapper();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the shared factory
   * is made lazily and once.
   */
  private static final class InstanceHolder {
    private static final NativeContentVOMapper_Factory INSTANCE = new NativeContentVOMapper_Factory();
  }
}
