/*
 * Supplies NativeRulesVOMapper instances, which need no dependencies.
 */
package com.solrerix.ui.native_content.impl.rules;

import dagger.internal.Factory;

public final class NativeRulesVOMapper_Factory implements Factory<NativeRulesVOMapper> {
  @Override
  public NativeRulesVOMapper get() {
    return newInstance();
  }

  public static NativeRulesVOMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NativeRulesVOMapper newInstance() {
    return new NativeRulesVOMapper();
  }

  /**
   * The holder class creates the single shared factory the first time create touches it; get still
   * returns a new mapper on every call.
   */
  private static final class InstanceHolder {
    private static final NativeRulesVOMapper_Factory INSTANCE = new NativeRulesVOMapper_Factory();
  }
}
