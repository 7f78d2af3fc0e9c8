/*
 * Supplies FindRewardByIDUC instances that depend on another use case, IGetRewardsUC, rather than
 * on a repository. get resolves that provider on each call and newInstance wraps the value.
 */
package com.solrerix.domain.bonuses.impl;

import com.solrerix.domain.bonuses.api.IGetRewardsUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindRewardByIDUC_Factory implements Factory<FindRewardByIDUC> {
  private final Provider<IGetRewardsUC> getRewardsUCProvider;

  public FindRewardByIDUC_Factory(Provider<IGetRewardsUC> getRewardsUCProvider) {
    this.getRewardsUCProvider = getRewardsUCProvider;
  }

  @Override
  public FindRewardByIDUC get() {
    // Each call builds a new FindRewardByIDUC around whatever the provider returns at that moment.
    return newInstance(getRewardsUCProvider.get());
  }

  public static FindRewardByIDUC_Factory create(Provider<IGetRewardsUC> getRewardsUCProvider) {
    return new FindRewardByIDUC_Factory(getRewardsUCProvider);
  }

  public static FindRewardByIDUC newInstance(IGetRewardsUC getRewardsUC) {
    return new FindRewardByIDUC(getRewardsUC);
  }
}
