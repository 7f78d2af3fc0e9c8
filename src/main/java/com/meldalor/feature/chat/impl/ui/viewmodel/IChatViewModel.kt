/*
 * The contract between the support chat fragment and its view model. Screen state flows out
 * through MutableLiveData fields that the fragment observes: the chat rows, new-message state,
 * attachments, events, alerts, screen changes and the no-phone user form. Input comes back through
 * event methods, controller setup and release, and form handling. The name, phone and agreement
 * fields are backend bindings, and fieldsForValidation groups fields for the form check.
 */
package com.meldalor.feature.chat.impl.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.domain.TypedScreen
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.feature.chat.api.domain.event.ExternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.model.UsedeskUserData
import com.meldalor.feature.chat.commons.ui.model.ChatItemsState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.compoundbutton.backend.BackendCompoundButton
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView

/** The support chat screen's view model as [com.meldalor.feature.chat.impl.ui.view.ChatFragment] sees it. */
internal interface IChatViewModel : IViewModel, IFooterVMDelegate {
    /**
     * The rows to draw, with the sent flag and the scroll-down and load-more flags.
     */
    val messages: MutableLiveData<ChatItemsState>
    val newMessageState: MutableLiveData<ChatNewMessagesState>
    val attachmentsState: MutableLiveData<ChatAttachmentsState>
    val newMessageExternalEvent: MutableLiveData<ExternalChatNewMessageEvent>
    val chatMessageEvent: MutableLiveData<ExternalChatMessageEvent>
    /**
     * Holds an Optional, so a posted value can also carry no alert.
     */
    val alert: MutableLiveData<Optional<AlertVO>>
    val proceedToExternalScreenEvent: MutableLiveData<TypedScreen>
    val isValidForm: MutableLiveData<Boolean>
    val isNoPhoneUserChat: MutableLiveData<Boolean>
    val noPhoneUserChatState: MutableLiveData<IViewObject>
    val nameField: BackendTextView
    val phoneField: BackendTextView
    val agreementField: BackendCompoundButton
    val fieldsForValidation: Array<IBackendView>

    /**
     * Internal event types go in through this method and sendChatMessageEvent, while the external
     * event types are posted on newMessageExternalEvent and chatMessageEvent.
     */
    fun sendChatNewMessageEvent(event: InternalChatNewMessageEvent)

    fun sendChatMessageEvent(event: InternalChatMessageEvent)

    /**
     * Takes the activity and an isForce flag that defaults to false.
     */
    fun initializeController(context: FragmentActivity, isForce: Boolean = false)

    /**
     * Mirrors initializeController, taking the same activity and isForce flag.
     */
    fun releaseController(context: FragmentActivity, isForce: Boolean = false)

    fun showScreenByType(type: String)

    fun subscribeToFieldsValidation()

    fun saveUserData(userData: UsedeskUserData, context: FragmentActivity)
}
