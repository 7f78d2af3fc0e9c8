package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.operations.api.domain.model.OperationCoupon

/** One raw operation of a merged one, in its details. */
data class AtomicOperationVO(val operationCoupon: OperationCoupon) : IViewObject
