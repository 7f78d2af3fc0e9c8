/*
 * Supplies BonusesAndPromotionsMapper objects, which take no dependencies, so the factory keeps no
 * state.
 */
package com.solrerix.ui.bonuses.impl.main.mapper;

import dagger.internal.Factory;

public final class BonusesAndPromotionsMapper_Factory implements Factory<BonusesAndPromotionsMapper> {
  @Override
  public BonusesAndPromotionsMapper get() {
    return newInstance();
  }

  public static BonusesAndPromotionsMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BonusesAndPromotionsMapper newInstance() {
    return new BonusesAndPromotionsMapper();
  }

  /**
   * Class initialisation creates INSTANCE once, on first use by create(), and every later call to
   * create() gets that same factory.
   */
  private static final class InstanceHolder {
    private static final BonusesAndPromotionsMapper_Factory INSTANCE = new BonusesAndPromotionsMapper_Factory();
  }
}
