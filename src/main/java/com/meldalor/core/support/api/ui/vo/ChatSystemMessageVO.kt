package com.meldalor.core.support.api.ui.vo

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** A line of the chat itself (not a participant's) in a conversation. */
data class ChatSystemMessageVO(val id: String, val text: IStringVO) : IViewObject
