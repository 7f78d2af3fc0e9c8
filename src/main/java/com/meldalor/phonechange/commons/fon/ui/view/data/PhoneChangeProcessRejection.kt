package com.meldalor.phonechange.commons.fon.ui.view.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The server rejected the phone change: its code and the message to show. */
class PhoneChangeProcessRejection(val rejectionCode: Int, val errorMessage: IStringVO)
