package com.solrerix.bets.impl.network.dto

/** The part of a history coupon that depends on its bet type (`extra`); see CouponExtraFieldDTOAdapter. */
internal sealed interface CouponExtraFieldDTO
