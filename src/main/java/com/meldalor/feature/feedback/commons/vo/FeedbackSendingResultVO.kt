/*
 * The outcome of sending feedback: success, or an error with the message to show.
 */
package com.meldalor.feature.feedback.commons.vo

import com.solrerix.ui.core.common.vo.IStringVO

sealed class FeedbackSendingResultVO {
    object Success : FeedbackSendingResultVO()

    data class Error(val message: IStringVO) : FeedbackSendingResultVO()
}
