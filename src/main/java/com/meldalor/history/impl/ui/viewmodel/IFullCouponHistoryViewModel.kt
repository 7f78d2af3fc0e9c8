package com.meldalor.history.impl.ui.viewmodel

/** The coupon history of all the client's coupons. */
interface IFullCouponHistoryViewModel : ICouponHistoryViewModel
