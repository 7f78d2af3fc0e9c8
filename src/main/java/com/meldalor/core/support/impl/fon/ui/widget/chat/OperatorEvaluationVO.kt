package com.meldalor.core.support.impl.fon.ui.widget.chat

import com.meldalor.core.api.ui.vo.IViewObject

/** The operator's request for a rating: its [message] and the answers the client can tap. */
data class OperatorEvaluationVO(val message: String, val buttons: List<Button>) : IViewObject {
    /** An answer: [text] on the button, [value] sent when it is tapped. */
    data class Button(val text: String, val value: String)
}
