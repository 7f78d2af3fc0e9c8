/*
 * Builds the support screen's tab pages and keeps chat notification state in step with the
 * selected tab. Each sign-in value from the session watcher is mapped to a SupportUiState that
 * holds the pages and a starting index taken from the navigation payload. Tab selections update
 * that state and tell the chat notifications use case whether chat is showing. onDestroyView
 * resumes popups.
 */
package com.meldalor.support.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.payload.SupportContainerPayload.Tab
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.support.ui.model.SupportUiState
import com.meldalor.support.ui.model.SupportUiState.Page

import io.reactivex.Observable

import javax.inject.Inject

class SupportContainerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    sessionWatcher: ISessionController.Watcher,
    private val appFeatures: IAppFeatures,
    private val chatNotificationsUC: IChatNotificationsUC,
) : BaseViewModel(scopesProvider, schedulerProvider),
    ISupportContainerViewModel {

    /**
     * A missing payload fails construction with UninitializedPropertyAccessException, so there is
     * no default tab to fall back on.
     */
    private val payload: SupportContainerPayload =
        savedStateHandle.get<SupportContainerPayload>("payload")
            ?: throw UninitializedPropertyAccessException(
                "${SupportContainerPayload::class.java.canonicalName} missing"
            )

    override val shouldShowBlockingProgress = SingleLiveEvent<Boolean>()
    override val uiState = MutableLiveData<SupportUiState>()

    init {
        // Each sign-in change rebuilds the state from the payload, so the selection goes back to
        // the payload's tab rather than the user's last choice.
        sessionWatcher.rxIsSignedIn.flatMap { isSignedIn ->
            if (isSignedIn) {
                val pages = listOfNotNull(
                    Page.Chat,
                    Page.Tickets2.takeIf { appFeatures.supportSettings.isTickets2Enabled },
                    Page.Contacts,
                )
                // A page that is not in the list gives indexOf -1, which falls back to 0. For
                // example, with Tickets2 disabled, TICKETS over [Chat, Contacts] selects Chat,
                // while with it enabled, CONTACTS selects 2.
                val selectedIndex = payload.selectedTab.let { tab ->
                    pages.indexOf(
                        when (tab) {
                            Tab.CHAT -> Page.Chat
                            Tab.TICKETS -> Page.Tickets2
                            Tab.CONTACTS -> Page.Contacts
                            else -> null
                        }
                    ).takeIf { it >= 0 } ?: 0
                }
                Observable.just(
                    SupportUiState(
                        pages = pages,
                        selectedIndex = selectedIndex,
                    )
                )
            } else {
                // When signed out, TICKETS and every other tab except CONTACTS select Chat at 0.
                val pages = listOf(Page.Chat, Page.Contacts)
                val selectedIndex = if (payload.selectedTab == Tab.CONTACTS) 1 else 0
                Observable.just(
                    SupportUiState(
                        pages = pages,
                        selectedIndex = selectedIndex,
                    )
                )
            }
        }.subscribeTo(uiState)
    }

    override fun notifyOnTabSelected(tabIndex: Int) {
        // The call is ignored until the first state arrives, because there are no pages yet to map
        // the index to.
        val currentState = uiState.value ?: return
        uiState.postValue(currentState.copy(selectedIndex = tabIndex))

        // This uses the captured currentState because postValue applies the new value later. An
        // index past the end of the pages gives null and counts as not on chat.
        val isUserOnChatScreen = when (currentState.pages.getOrNull(tabIndex)) {
            is Page.Chat -> true
            else -> false
        }
        chatNotificationsUC.setIsUserOnChatScreen(isUserOnChatScreen)
        // The on-chat flag is always set, but popups are suspended or resumed only when in-app
        // chat is enabled.
        if (appFeatures.chat.inAppEnabled) {
            if (isUserOnChatScreen) {
                chatNotificationsUC.suspendPopupsEmission()
            } else {
                chatNotificationsUC.resumePopupsEmission()
            }
        }
    }

    override fun onDestroyView() {
        // Resumes unconditionally so that leaving the screen with Chat selected does not keep
        // popups suspended.
        chatNotificationsUC.resumePopupsEmission()
        super.onDestroyView()
    }
}
