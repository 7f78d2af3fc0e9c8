package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.operations.api.domain.model.OperationCoupon
import com.meldalor.operations.api.network.data.ComputationOperation

/** An operation's row: the operation and how it is shown. */
data class OperationVO(val operation: ComputationOperation, val operationCoupon: OperationCoupon) : IViewObject
