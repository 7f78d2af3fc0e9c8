/*
 * Sends the text of a review for one help-center post and reports the outcome through a one-shot
 * event and a sent flag. The post comes from a payload in the saved state, which the constructor
 * requires. The repository result, or a thrown error, becomes either a Success or an Error view
 * state whose text is resolved later through a callback.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterArticleFeedbackSendingResultVO
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class HelpCenterArticleFeedbackViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val helpCenterRepository: IHelpCenterRepository,
) : BaseViewModel(scopesProvider, schedulersProvider), IHelpCenterArticleFeedbackViewModel {

    /**
     * The payload must be stored under the key "payload". If it is absent, building the view model
     * throws, so no screen can open without a post.
     */
    private val payload: HelpCenterArticleFeedbackPayload =
        savedStateHandle.get("payload")
            ?: throw UninitializedPropertyAccessException("${HelpCenterArticleFeedbackPayload::class.java.canonicalName} missing")

    override val feedbackSendResult: SingleLiveEvent<HelpCenterArticleFeedbackSendingResultVO> =
        SingleLiveEvent()

    override val isFeedbackSent: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun sendFeedback(message: String) {
        helpCenterRepository.sendReview(payload.postId, message)
            .subscribe(
                { result ->
                    // The repository answers a refusal or a failed call as a resource, not as an error.
                    val errorData = (result as? Resource.Error)?.getErrorData() ?: (result as? Resource.Failure)?.getErrorData()
                    // An Error or Failure resource posts an Error state and returns early, so the
                    // sent flag stays false and the user can send again.
                    if (errorData != null) {
                        // The callback keeps the description unresolved until the view supplies
                        // the argument it needs.
                        feedbackSendResult.postValue(HelpCenterArticleFeedbackSendingResultVO.Error(IStringVO.Callback { errorData.getUiDescription(it) }))
                        return@subscribe
                    }
                    // The flag is set before the Success event, so an observer reacting to the
                    // event already sees it as sent.
                    isFeedbackSent.postValue(true)
                    feedbackSendResult.postValue(HelpCenterArticleFeedbackSendingResultVO.Success)
                },
                { error ->
                    val errorData = ErrorData.fromException(error)
                    feedbackSendResult.postValue(
                        HelpCenterArticleFeedbackSendingResultVO.Error(
                            IStringVO.Callback { errorData.getUiDescription(it) }
                        )
                    )
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }
}
