package com.meldalor.payments.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject

/** An office suggested under the office field: its id and the caption shown. */
data class BankOfficeVO(val id: Int, val caption: String) : IViewObject
