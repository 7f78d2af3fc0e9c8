package com.meldalor.tickets.commons.ui.vo

import com.meldalor.tickets.api.domain.OperationInfo

/** An account operation a ticket's field points at. */
class OperationInfoVO(val info: OperationInfo)
