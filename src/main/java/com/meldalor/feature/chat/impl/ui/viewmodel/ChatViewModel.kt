/*
 * Backs the support chat screen by turning chat, attachment and footer streams from the use cases
 * into LiveData state, and by forwarding user events back to those use cases. In the constructor,
 * a short "message sent" flag, the chat state and the footer state are combined on the computation
 * scheduler into a list of items for the UI thread. For one app variant, starting the chat depends
 * on sign-in state, profile and cached user data; it either shows a form asking for name, phone
 * and agreement, or starts the controller directly. A content-driven support alert is reloaded on
 * each locale emission, and the registration promo is switched off between onStart and onStop.
 */
package com.meldalor.feature.chat.impl.ui.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.domain.TypedScreen
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.feature.chat.api.domain.controller.IChatController
import com.meldalor.feature.chat.api.domain.event.ExternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.model.UsedeskUserData
import com.meldalor.feature.chat.api.domain.usecase.IChatMessagesUC
import com.meldalor.feature.chat.api.domain.usecase.IChatNewMessageUC
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC
import com.meldalor.feature.chat.api.domain.usecase.IUsedeskUserDataCacheUC
import com.meldalor.feature.chat.api.ui.data.ChatPayload
import com.meldalor.feature.chat.commons.ui.model.ChatItemsState
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.widget.NoPhoneUserChatVO
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.compoundbutton.backend.BackendCompoundButton
import com.meldalor.process.commons.ui.binding.createCompositeIsValidObservable
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Members of IFooterVMDelegate are delegated to footerVMDelegate; the rest of the chat behaviour
 * is implemented here.
 */
internal class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val controller: IChatController,
    private val chatMessagesUC: IChatMessagesUC,
    private val chatNewMessageUC: IChatNewMessageUC,
    internal val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
    private val localeManager: ILocaleManager,
    private val footerVMDelegate: IFooterVMDelegate,
    private val screenHelper: ScreenByTypeHelper,
    private val appMetaInfo: IAppMetaInfo,
    private val sessionController: ISessionController,
    private val usedeskUserDataCacheUC: IUsedeskUserDataCacheUC,
    private val profileController: IProfileController,
    private val registrationPromoUC: IRegistrationPromoUC,
    dateFormatFactory: IDateFormatFactory,
    private val chatNotificationsUC: IChatNotificationsUC,
) : BaseViewModel(scopesProvider, schedulerProvider), IChatViewModel, IFooterVMDelegate by footerVMDelegate {

    @Volatile
    private var lastAttachmentCount = 0
    /**
     * Construction fails with UninitializedPropertyAccessException when the "payload" entry is
     * absent from the saved state.
     */
    private val payload: ChatPayload = savedStateHandle.get<ChatPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${ChatPayload::class.java.canonicalName} missing")

    /**
     * Starts with a single LoadingVO item, so a loader shows until the combined stream in init
     * first emits.
     */
    override val messages: MutableLiveData<ChatItemsState> = MutableLiveData(ChatItemsState(listOf(LoadingVO)))
    override val newMessageState: MutableLiveData<ChatNewMessagesState> = MutableLiveData()
    override val attachmentsState: MutableLiveData<ChatAttachmentsState> = MutableLiveData(ChatAttachmentsState.Hidden)
    override val newMessageExternalEvent: MutableLiveData<ExternalChatNewMessageEvent> = SingleLiveEvent()
    override val chatMessageEvent: MutableLiveData<ExternalChatMessageEvent> = SingleLiveEvent()
    override val alert: MutableLiveData<Optional<AlertVO>> = MutableLiveData()
    override val proceedToExternalScreenEvent: MutableLiveData<TypedScreen> = SingleLiveEvent()
    override val isValidForm: MutableLiveData<Boolean> = MutableLiveData()
    override val isNoPhoneUserChat: MutableLiveData<Boolean> = MutableLiveData()
    override val noPhoneUserChatState: MutableLiveData<IViewObject> = MutableLiveData()
    /**
     * Operator message id from the previous emission, read and written only on the UI scheduler,
     * used to detect a newly arrived operator message.
     */
    private var latestOperatorMessageId: String? = null
    override val nameField: BackendTextView = BackendTextView(VerificationUtils::verifyName, true, true)
    /**
     * Uses the local verifyPhone so invalid numbers get the chat-specific error text.
     */
    override val phoneField: BackendTextView = BackendTextView(::verifyPhone, true, true)
    override val agreementField: BackendCompoundButton =
        BackendCompoundButton(VerificationUtils::verifyAgreement, true, true)
    /**
     * Order is only used to build the composite validity stream in subscribeToFieldsValidation.
     */
    override val fieldsForValidation: Array<IBackendView> = arrayOf<IBackendView>(nameField, phoneField, agreementField)

    init {
        setScreen(payload.screenName)

        // Each locale emission re-reads the support alert entry and posts the result to alert.
        localeManager.rxLocale.subscribe {
            retrieveSupportAlert()
        }.addTo(scopesProvider.onClearDisposables)

        // combineLatest emits only after every source has emitted once; startWith(false) makes the
        // first source emit immediately so the list is not held back.
        Observables.combineLatest(
            chatNewMessageUC.rxExternalChatNewMessageEvent
                .map { it is ExternalChatNewMessageEvent.ClearMessageText }
                .startWith(false)
                .switchMap {
                    // Each event emits its flag at once and then false after one second; switchMap
                    // cancels a pending timer when a newer event arrives. Example:
                    // ClearMessageText at 0s gives true, then false at 1s; any other event at 0.5s
                    // gives false at once, and the timer restarts.
                    Observable.timer(1, TimeUnit.SECONDS)
                        .map { false }
                        .startWith(it)
                },
            chatMessagesUC.rxChatState,
            rxFooterState
        )
            .observeOn(schedulersProvider.computationScheduler)
            .map { (wasMessageSuccessfullySent, state, footerState) ->
                ChatViewModelUtil.map(
                    state,
                    dateFormatFactory,
                    wasMessageSuccessfullySent,
                    appFeatures,
                    footerState,
                )
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                // The third argument is true only when the new id is non-null and differs from the
                // stored one. Example: stored "a" and new "b" gives true; "a" again gives false;
                // null gives false. Because the stored id starts as null, the first non-null id
                // also gives true.
                messages.value = ChatItemsState(
                    it.items,
                    it.wasMessageSuccessfullySent,
                    (
                            it.lastOperatorMessageId != null &&
                                    latestOperatorMessageId != it.lastOperatorMessageId
                            )
                )
                // Updated only after the state is built, so the comparison above always uses the
                // previous emission's id.
                latestOperatorMessageId = it.lastOperatorMessageId
            }.addTo(scopesProvider.onClearDisposables)

        chatNewMessageUC.rxNewMessageState
            .subscribeTo(newMessageState)

        // Mapping happens on the computation scheduler with the previous count, so postValue is
        // used to hand the result to the main thread.
        chatNewMessageUC.rxAttachments
            .observeOn(schedulersProvider.computationScheduler)
            .map { ChatViewModelUtil.map(it, lastAttachmentCount) }
            .subscribe {
                // Only an Attachments state updates the count; other states leave the previous
                // size in place.
                if (it is ChatAttachmentsState.Attachments) lastAttachmentCount = it.items.size
                attachmentsState.postValue(it)
            }
            .addTo(scopesProvider.onClearDisposables)


        chatNewMessageUC.rxExternalChatNewMessageEvent
            .subscribeTo(newMessageExternalEvent)

        chatMessagesUC.rxExternalChatMessageEvent
            .subscribeTo(chatMessageEvent)
    }

    /**
     * The call is fire-and-forget; the subscription is disposed with the clear-scope disposables.
     */
    override fun sendChatNewMessageEvent(event: InternalChatNewMessageEvent) {
        chatNewMessageUC.handleInternalChatEvent(event)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun sendChatMessageEvent(event: InternalChatMessageEvent) {
        // Errors are logged through Timber before the empty subscribe.
        chatMessagesUC.handleInternalChatEvent(event)
            .doOnError { Timber.e(it) }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun initializeController(context: FragmentActivity, isForce: Boolean) {
        // This variant takes the form-driven path below; other variants initialize the controller
        // only when in-app chat is disabled or the call is forced.
        if (appMetaInfo.appVariant == AppVariant.PARIBET_RU) {
            // The decision is re-run on every sign-in or profile emission, and it is tied to the
            // stop-scope disposables, so it is cancelled on stop and rebuilt on the next call.
            Observables.combineLatest(
                sessionController.watcher.rxIsSignedIn,
                profileController.watcher.rxProfile,
                usedeskUserDataCacheUC.getUserData().toObservable()
            )
                .map<Unit> { (isSignedIn, optionalProfile, optionalUsedeskUserData) ->
                    val usedeskPhone = optionalUsedeskUserData.toNullable()?.phone
                    val profile = optionalProfile.toNullable()
                    // A profile phone counts only if it is confirmed; an unconfirmed number is
                    // treated as no phone.
                    val profilePhone = profile?.phoneNumberInfo?.takeIf { it.isConfirmed }?.phoneNumber
                    val usedeskName = profile?.name
                    // Signed-out users must fill in and see the name and agreement fields;
                    // signed-in users have them hidden and optional.
                    nameField.setIsMandatory(!isSignedIn)
                    nameField.setIsVisible(!isSignedIn)
                    agreementField.setIsMandatory(!isSignedIn)
                    agreementField.setIsVisible(!isSignedIn)
                    // Branches are checked in order and the first match wins. A signed-in user
                    // with no confirmed profile phone, a cached phone and no profile name matches
                    // none of them, so the chat is not started.
                    when {
                        // With no phone from either source, the no-phone form is shown, and its
                        // title depends on sign-in state.
                        profilePhone == null && usedeskPhone == null -> {
                            isNoPhoneUserChat.postValue(true)
                            noPhoneUserChatState.postValue(
                                NoPhoneUserChatVO(
                                    if (isSignedIn) IStringVO.Resource(R.string.chat_nophone_authorized_title)
                                    else IStringVO.Resource(R.string.chat_noemail_unauthorized_title)
                                )
                            )
                        }
                        profilePhone == null && usedeskName != null && usedeskPhone != null -> {
                            startChat(context)
                        }
                        // Example: a signed-out user with a cached phone starts the chat without
                        // any profile data.
                        usedeskPhone != null && !isSignedIn -> {
                            startChat(context)
                        }
                        profilePhone != null && profilePhone == usedeskPhone -> {
                            startChat(context)
                        }
                        // This also covers a cached phone of null: the confirmed profile phone and
                        // name are cached, and then the chat starts.
                        profilePhone != null && profilePhone != usedeskPhone -> {
                            saveUserData(UsedeskUserData(profilePhone, usedeskName), context)
                        }
                    }
                }
                .subscribe()
                .addTo(scopesProvider.onStopDisposables)
        } else if (!appFeatures.chat.inAppEnabled || isForce) {
            controller.initialize(context)
        }
    }

    override fun releaseController(context: FragmentActivity, isForce: Boolean) {
        // Release mirrors initialization, except that this variant always releases.
        if (!appFeatures.chat.inAppEnabled || appMetaInfo.appVariant == AppVariant.PARIBET_RU || isForce) {
            controller.release(context)
        }
    }

    override fun showScreenByType(type: String) {
        // An unknown type yields null from the helper, and then no navigation event is sent.
        screenHelper.getScreenByType(type)?.let { proceedToExternalScreenEvent.value = it }
    }

    override fun subscribeToFieldsValidation() {
        // Posts the combined validity of name, phone and agreement on each change; the
        // subscription lives until clear.
        createCompositeIsValidObservable(*fieldsForValidation)
            .applyUiSchedulers()
            .subscribe {
                isValidForm.postValue(it)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun saveUserData(userData: UsedeskUserData, context: FragmentActivity) {
        // The save is subscribed on its own, and startChat runs immediately without waiting for
        // the save to complete.
        usedeskUserDataCacheUC.saveUserData(userData).subscribe().addTo(scopesProvider.onClearDisposables)
        startChat(context)
    }

    override fun onStart() {
        // Keeps the registration promo hidden while this screen is started and re-enables it in
        // onStop.
        registrationPromoUC.setShouldShowPromo(false)
        super.onStart()
    }

    override fun onStop() {
        registrationPromoUC.setShouldShowPromo(true)
        super.onStop()
    }

    override fun onDestroyView() {
        chatNotificationsUC.setIsUserOnChatScreen(false)
        super.onDestroyView()
    }

    /**
     * Hides the no-phone form after initializing the controller; it is reached only from the
     * decision branches and saveUserData.
     */
    private fun startChat(context: FragmentActivity) {
        controller.initialize(context)
        isNoPhoneUserChat.postValue(false)
    }

    private fun retrieveSupportAlert() {
        // An alert is built only if the entry exists, both "published" and "actual" are true, and
        // its string is non-empty. Otherwise an empty Optional is posted, which replaces any
        // earlier alert.
        val alertVO = contentRepository.getPreparedEntryByAlias("supportAlert", "Content.Setting")
            ?.let { entry ->
                if (entry.getOptionalBoolean("published") == true && entry.getOptionalBoolean("actual") == true)
                    entry.getOptionalString()?.takeIf { it.isNotEmpty() }
                else
                    null
            }
            ?.let { content ->
                AlertVO.Default(
                    id = "supportAlert",
                    mainText = ICharSequenceVO.Callback { content }
                )
            }

        alert.postValue(alertVO.toOptional())
    }

    /**
     * Delegates to VerificationUtils with the fixed arguments 11 and 12. An invalid result keeps
     * its errorMode but swaps in the chat-specific message, and valid results pass through
     * unchanged.
     */
    internal fun verifyPhone(phone: String, isMandatory: Boolean): TextViewValidationData {
        return VerificationUtils.verifyPhone(
            11,
            12,
            phone,
            isMandatory
        ).let {
            if (it is TextViewValidationData.IsInvalid) {
                TextViewValidationData.IsInvalid(IStringVO.Resource(R.string.chat_nophone_error_invalid_phone), it.errorMode)
            } else {
                it
            }
        }
    }

    /**
     * Groups the items with the last operator message id and the sent flag; by default the id is
     * null and the flag is false.
     */
    data class InnerChatItemsState(
        val items: List<IViewObject>,
        val lastOperatorMessageId: String? = null,
        val wasMessageSuccessfullySent: Boolean = false,
    )
}
