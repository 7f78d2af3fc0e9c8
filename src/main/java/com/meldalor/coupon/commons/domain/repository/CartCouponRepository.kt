package com.meldalor.coupon.commons.domain.repository

import com.meldalor.core.clock.api.IClock
import com.meldalor.coupon.commons.domain.db.CouponDao
import com.meldalor.coupon.commons.domain.repository.base.CouponRepository

/** The cart: the items of an express or system coupon. */
internal class CartCouponRepository(dao: CouponDao, clock: IClock) : CouponRepository(dao, clock)
