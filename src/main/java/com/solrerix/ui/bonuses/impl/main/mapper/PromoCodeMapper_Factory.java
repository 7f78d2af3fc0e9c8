/*
 * Supplies dependency-free PromoCodeMapper objects; get() builds a new mapper on each call.
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import dagger.internal.Factory;

public final class PromoCodeMapper_Factory implements Factory<PromoCodeMapper> {
  @Override
  public PromoCodeMapper get() {
    return newInstance();
  }

  public static PromoCodeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PromoCodeMapper newInstance() {
    return new PromoCodeMapper();
  }

  /**
   * Loaded only when create() first runs, so the shared factory is built lazily and just once.
   */
  private static final class InstanceHolder {
    private static final PromoCodeMapper_Factory INSTANCE = new PromoCodeMapper_Factory();
  }
}
