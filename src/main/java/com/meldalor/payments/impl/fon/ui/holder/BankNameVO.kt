package com.meldalor.payments.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject

/** A bank suggested under the bank field: its id and the caption shown. */
data class BankNameVO(val id: Int, val caption: String) : IViewObject
