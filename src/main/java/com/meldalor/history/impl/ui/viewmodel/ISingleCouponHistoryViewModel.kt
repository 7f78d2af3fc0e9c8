package com.meldalor.history.impl.ui.viewmodel

/** The coupon history of one coupon (or, with the full payload, of all). */
interface ISingleCouponHistoryViewModel : ICouponHistoryViewModel
