package com.meldalor.core.support.api.ui.vo

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** A day's heading in a chat or ticket conversation. */
data class ChatDateVO(val id: String, val dateTitle: IStringVO) : IViewObject
