/*
 * Models the outcome of sending article feedback: an Error carrying a displayable message, or the
 * single shared Success object.
 */
package com.meldalor.feature.helpcenter.commons.ui.viewstates

import com.solrerix.ui.core.common.vo.IStringVO

sealed class HelpCenterArticleFeedbackSendingResultVO {

    class Error(val message: IStringVO) : HelpCenterArticleFeedbackSendingResultVO()

    object Success : HelpCenterArticleFeedbackSendingResultVO()

}
