package com.meldalor.betting.commons.domain.usecase.internal.couponshare

import android.net.Uri
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.coupon.api.domain.data.CouponItem

/** Builds the link that shares a coupon: its items and, if typed in, the stake. */
interface ICouponUriEncoder {
    fun createCouponUri(couponItems: List<CouponItem>, stakeData: StakeData): Uri
}
