/*
 * Pairs a coupon details result, fixed when the mapper is built, with each incoming set, hash set
 * and flag, giving one four-part value.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.solrerix.core.common.data.Tuple4
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.operations.api.domain.data.CouponDetails

import java.util.HashSet

import kotlin.Triple

internal class BetDetailsTupleMapper(
		private val couponDetailsInstance: FallibleInstance<CouponDetails>
) : @kotlin.ParameterName(name = "param") Function1<Triple<Set<String>, HashSet<String>, Boolean>, Tuple4<FallibleInstance<CouponDetails>, Set<String>, HashSet<String>, Boolean>> {
		/**
		 * Element order is kept: first, second and third move to positions two to four unchanged.
		 */
		override fun invoke(param: Triple<Set<String>, HashSet<String>, Boolean>): Tuple4<FallibleInstance<CouponDetails>, Set<String>, HashSet<String>, Boolean>
		= Tuple4(
				couponDetailsInstance,
				param.first,
				param.second,
				param.third
		)
}
