/*
 * Contract shared by the sign-in screens: five LiveData streams the view observes for progress,
 * errors, rejections and the assistance message, and four callbacks the view invokes for retry,
 * assistance and close actions.
 */
package com.meldalor.signin.impl.fon.ui.common.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.signin.impl.fon.ui.common.vo.AssistanceMessage
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage

interface IBaseAuthViewModel: IViewModel {
    val isProgressVisible: LiveData<Boolean>
    val error: LiveData<IErrorData>
    val rejectionError: LiveData<RejectionMessage>
    val assistanceMessage: LiveData<AssistanceMessage>
    val hideAssistanceMessage: LiveData<Unit>

    fun onRetrySignInProcess()
    fun onRetryAfterError()
    fun onShowAssistanceClick()
    fun onCloseClick()
}
