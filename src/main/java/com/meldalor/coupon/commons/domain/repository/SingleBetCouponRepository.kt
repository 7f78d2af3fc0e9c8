package com.meldalor.coupon.commons.domain.repository

import com.meldalor.core.clock.api.IClock
import com.meldalor.coupon.commons.domain.db.CouponDao
import com.meldalor.coupon.commons.domain.repository.base.CouponRepository

/** The single bet's item (or the fast bet's), kept apart from the cart. */
internal class SingleBetCouponRepository(dao: CouponDao, clock: IClock) : CouponRepository(dao, clock)
