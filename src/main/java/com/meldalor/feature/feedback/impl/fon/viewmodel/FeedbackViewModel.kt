/*
 * Backs a feedback screen: it seeds an email field from the current user profile and sends the
 * user's message through the feedback controller, reporting the outcome as a one-shot result. The
 * screen name comes from a saved-state payload that must be present before construction finishes.
 * Both Rx subscriptions go into the scope provider's on-clear disposables, which ties them to that
 * scope's lifetime. Footer behaviour is delegated wholesale to the injected footer delegate.
 */
package com.meldalor.feature.feedback.impl.fon.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.feature.feedback.api.domain.controller.IFeedbackController
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.feature.feedback.commons.vo.FeedbackSendingResultVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import javax.inject.Inject

class FeedbackViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val controller: IFeedbackController,
    profileWatcher: IProfileController.Watcher,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulerProvider),
    IFeedbackViewModel,
    IFooterVMDelegate by footerVMDelegate {

    // Construction fails with UninitializedPropertyAccessException if no FeedbackPayload is stored
    // under KEY_PAYLOAD, so whoever opens this screen must put one in the saved-state arguments.
    private val payload: FeedbackPayload =
        savedStateHandle.get<FeedbackPayload>(KEY_PAYLOAD)
            ?: throw UninitializedPropertyAccessException(
                "${FeedbackPayload::class.java.canonicalName} missing"
            )

    // Filled once from the profile in init; it is not written again afterwards.
    override val email: MutableLiveData<String> = MutableLiveData()
    override val feedbackSendResult = SingleLiveEvent<FeedbackSendingResultVO>()

    init {
        // Runs before the profile subscription, so the screen name is set even if no profile ever
        // arrives.
        setScreen(payload.screenName)

        // Skips empty profile emissions (anything but Some), turns a null or empty email into "",
        // and keeps only the first result, so later profile changes do not update the field;
        // observing on the UI scheduler lets the plain value setter be used.
        profileWatcher
            .rxProfile
            .ofType<Some<UserProfile>>()
            .map { it.value }
            .map { profile -> profile.emailInfo.email?.takeIf { it.isNotEmpty() }.orEmpty() }
            .take(1)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe { result ->
                email.value = result
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    // The email parameter shadows the email LiveData property, so inside this method the name
    // refers to the argument.
    override fun sendFeedback(message: String, email: String?) {
        // The work is subscribed on the IO scheduler with no observeOn, so both callbacks run off
        // the main thread and use postValue.
        controller.sendFeedback(
            MESSENGER_ID,
            message,
            email
        )
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe(
                {
                    feedbackSendResult.postValue(FeedbackSendingResultVO.Success)
                },
                { error ->
                    val message = IStringVO.Callback {
                        // The error text is resolved lazily, only when the callback is invoked
                        // with its argument, not at the moment of failure.
                        ErrorData.fromException(error).getUiDescription(it)
                    }
                    feedbackSendResult.postValue(FeedbackSendingResultVO.Error(message))
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    companion object {
        private const val KEY_PAYLOAD = "payload"
        /**
         * Passed unchanged as the first argument of every sendFeedback call.
         */
        private const val MESSENGER_ID = 3
    }
}
