package com.solrerix.app.di;

import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFastBetLimitsProvider;
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.limits.IFavoriteStakeLimitsProvider;
import com.meldalor.betting.impl.domain.limits.FastBetLimitsProvider;
import com.meldalor.betting.impl.domain.limits.FavoriteStakeLimitsProvider;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.coupon.api.domain.repository.ICouponRepository;
import com.meldalor.coupon.commons.domain.db.MemoryCouponDao;
import com.meldalor.coupon.commons.domain.repository.CartCouponRepository;
import com.meldalor.coupon.commons.domain.repository.SingleBetCouponRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The bet slip's part of the singleton graph, written by hand like a Dagger component: the cart
 * and the single bet, each a coupon repository on its own table of coupon items, and the stake
 * limits of the fast bet and the favourite stakes that the bet settings check. The repositories are
 * singletons, as the bet use case and the coupon screens share them; the limits providers are not
 * scoped. It takes the clock from the app graph.
 */
public final class BetSlipGraph {
  public final Provider<ICouponRepository> cartRepositoryProvider;

  public final Provider<ICouponRepository> singleBetRepositoryProvider;

  public final Provider<IFastBetLimitsProvider> fastBetLimitsProvider = FastBetLimitsProvider::new;

  public final Provider<IFavoriteStakeLimitsProvider> favoriteStakeLimitsProvider =
      FavoriteStakeLimitsProvider::new;

  public BetSlipGraph(Provider<IClock> clockProvider) {
    this.cartRepositoryProvider = DoubleCheck.provider(
        () -> new CartCouponRepository(new MemoryCouponDao(), clockProvider.get()));
    this.singleBetRepositoryProvider = DoubleCheck.provider(
        () -> new SingleBetCouponRepository(new MemoryCouponDao(), clockProvider.get()));
  }
}
