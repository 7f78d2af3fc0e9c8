package com.meldalor.feature.feedback.impl.fon.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.feedback.commons.vo.FeedbackSendingResultVO
import com.meldalor.footer.api.ui.IFooterVMDelegate

interface IFeedbackViewModel : IViewModel, IFooterVMDelegate {
    /** The signed-in client's e-mail, once; the form fills it in when its field is empty. */
    val email: LiveData<String>

    /** One result per sent message. */
    val feedbackSendResult: LiveData<FeedbackSendingResultVO>

    fun sendFeedback(message: String, email: String?)
}
