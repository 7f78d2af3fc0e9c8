package com.meldalor.operations.api.domain.model

import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/** An account operation as its row shows it: name, sums, coupon marker, ids, date, time and bet type. */
data class OperationCoupon(
    val name: IStringVO,
    val resultColor: IColorVO,
    val sum: CouponAmountChangeState,
    val bonusSum: CouponAmountChangeState?,
    val marker: String,
    val id: String,
    val saldoId: Long,
    val datePart: IStringVO,
    val timePart: IStringVO,
    val type: IStringVO,
)
