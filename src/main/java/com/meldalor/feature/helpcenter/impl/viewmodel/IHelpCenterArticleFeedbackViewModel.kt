package com.meldalor.feature.helpcenter.impl.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterArticleFeedbackSendingResultVO

/** The review of an article the reader found not useful: sent once, each sending's result told once. */
interface IHelpCenterArticleFeedbackViewModel : IViewModel {
    val feedbackSendResult: LiveData<HelpCenterArticleFeedbackSendingResultVO>

    val isFeedbackSent: LiveData<Boolean>

    fun sendFeedback(message: String)
}
