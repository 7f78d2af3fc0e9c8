/*
 * Runs a support chat screen. It inflates the layout and connects the message list, the attachment
 * strip, the message input and a contact-details form to the view model, then draws whatever state
 * the view model publishes. User actions go one way, as InternalChatNewMessageEvent or
 * InternalChatMessageEvent objects sent to the view model. Results come back through LiveData
 * observers registered in setupUi, which rebuild Epoxy lists, toggle visibility or open dialogs.
 * The view model's controller is initialized in createUi, restarted on a retry and released in
 * onDestroy. Each dialog helper dismisses the dialog held in the dialog field before showing a new
 * one.
 */
package com.meldalor.feature.chat.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.open
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.domain.TypedScreen
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.core.support.api.ui.vo.attachment.ChatUserAttachmentMessageVO
import com.meldalor.core.support.impl.fon.ui.widget.chat.ChatOperatorEvaluationWidget_
import com.meldalor.core.support.impl.fon.ui.widget.chat.OperatorEvaluationVO
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatAttachmentWidget_
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatUserAttachmentMessageWidget_
import com.meldalor.core.support.impl.fon.ui.widget.NewMessageWidget
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.chat.api.domain.event.ExternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.ExternalChatNewMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatMessageEvent
import com.meldalor.feature.chat.api.domain.event.InternalChatNewMessageEvent
import com.meldalor.feature.chat.api.ui.data.ChatPayload
import com.meldalor.feature.chat.commons.ui.model.ChatItemsState
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.callback.IFeedbackOnButtonClickListener
import com.meldalor.feature.chat.impl.ui.callback.INoEmailUserOnButtonClickListener
import com.meldalor.feature.chat.impl.ui.data.ChatProblemStateAction
import com.meldalor.feature.chat.impl.ui.viewmodel.ChatViewModel
import com.meldalor.feature.chat.impl.ui.viewmodel.IChatViewModel
import com.meldalor.feature.chat.impl.ui.widget.NoPhoneUserChatVO
import com.meldalor.feature.chat.impl.ui.widget.NoPhoneUserChatWidget
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.process.commons.fon.ui.bindings.compoundbutton.frontend.CompoundButtonBinding
import com.meldalor.process.commons.ui.binding.base.frontend.IViewBinding
import com.meldalor.process.commons.ui.binding.text.frontend.TextViewBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * viewModel, router, role, scopeProvider, rxScopeProvider and appMetaInfo are not declared in this
 * class; they come from the superclass.
 */
@AndroidEntryPoint
internal class ChatFragment : Hilt_ChatFragment<IChatViewModel>() {

    /**
     * Filled in by Hilt injection and used both by the footer delegate and by onUrlClicked, so
     * neither may run before injection.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Names the concrete view model class for the base class to create; the fragment itself only
     * reaches it through IChatViewModel.
     */
    override val viewModelClass: KClass<out ChatViewModel>
        get() = ChatViewModel::class

    /**
     * Read lazily from the fragment arguments; instantiate is where those arguments are set.
     */
    val payload: ChatPayload by getPayload()

    /**
     * All lateinit views below are assigned in createUi, and reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentViewPaddingUpdater: ContentViewPaddingUpdater
    private lateinit var chatWidget: EpoxyRecyclerView
    private lateinit var attachmentWidget: EpoxyRecyclerView
    private lateinit var supportAlertWidget: AlertWidget
    private lateinit var noPhoneUserChatWidget: NoPhoneUserChatWidget
    private lateinit var divider: View
    private lateinit var newMessageWidget: NewMessageWidget
    private lateinit var chatContainer: LinearLayout
    private lateinit var chatLinearLayoutManager: LinearLayoutManager
    private lateinit var footerViewDelegate: IFooterViewDelegate
    /**
     * The dialog currently on screen, kept so the next error dialog can dismiss it first; null
     * until the first dialog is shown.
     */
    private var dialog: IDialog? = null

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment starts. The picker result is converted to files by resolveFiles and sent
     * to the view model as new attachments.
     */
    private val getFilesContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.sendChatNewMessageEvent(
                InternalChatNewMessageEvent.AddNewAttachments(
                    requireActivity().resolveFiles(
                        result = it
                    )
                )
            )
        }

    /**
     * Holds the subscriptions created by link handling and file picking; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts the view model's controller before any view exists. onRetryClickListener restarts
        // it with a true flag and onDestroy releases it.
        viewModel.initializeController(requireActivity())

        val view = inflater.inflate(
            com.meldalor.feature.chat.impl.R.layout.f_chat,
            container, false
        )

        // Each view lookup must succeed, because the lateinit fields are used without null checks
        // in every observer below.
        chatContainer = view.findViewById(com.meldalor.feature.chat.impl.R.id.chat_container)
        chatWidget = view.findViewById(com.meldalor.feature.chat.impl.R.id.chat_widget)
        supportAlertWidget = view.findViewById(com.meldalor.feature.chat.impl.R.id.support_alert_widget)
        divider = view.findViewById(com.meldalor.feature.chat.impl.R.id.divider)
        noPhoneUserChatWidget = view.findViewById(com.meldalor.feature.chat.impl.R.id.noemail_user_chat_widget)
        attachmentWidget = view.findViewById(com.meldalor.feature.chat.impl.R.id.attachment_widget)

        // The strip is rebuilt on every attachment state. Turning the animator off and declaring a
        // fixed size stops each rebuild from animating or re-measuring the RecyclerView.
        attachmentWidget.itemAnimator = null
        attachmentWidget.setHasFixedSize(true)
        attachmentWidget.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        attachmentWidget.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Keeps horizontal swipes on the attachment strip from being taken by parent views
                rv.parent?.requestDisallowInterceptTouchEvent(true)
                // Returning false leaves the gesture to the RecyclerView's own scrolling; only the
                // parent's interception is blocked.
                return false
            }
        })

        // Anonymous subclass that disables predictive item animations, consistent with the null
        // itemAnimator set below; stackFromEnd on this manager is toggled later in updateItems.
        chatLinearLayoutManager = object : LinearLayoutManager(requireContext()) {
            override fun supportsPredictiveItemAnimations(): Boolean = false
        }
        chatWidget.layoutManager = chatLinearLayoutManager
        chatWidget.itemAnimator = null
        chatWidget.setHasFixedSize(true)

        newMessageWidget = view.findViewById(com.meldalor.feature.chat.impl.R.id.new_message_widget)
        // Opens the system file picker through fileAttachRequested.
        newMessageWidget.onAttachClickListener = ::fileAttachRequested
        newMessageWidget.onSendMessageClickListener = {
            viewModel.sendChatNewMessageEvent(
                InternalChatNewMessageEvent.SendMessage
            )
        }
        // Every edit is pushed to the view model. SendMessage carries no text of its own, so
        // sending relies on the text already delivered through these MessageChanged events.
        newMessageWidget.onTextChangedListener = { message ->
            viewModel.sendChatNewMessageEvent(InternalChatNewMessageEvent.MessageChanged(message))
        }

        // Used by the alert observer to recompute the content's top padding whenever the alert
        // appears or disappears.
        contentViewPaddingUpdater = ContentViewPaddingUpdater(view, chatWidget, emptyList())

        // The form button hands the entered data to saveUserData. Widget actions are routed to the
        // view model's screen selection.
        noPhoneUserChatWidget.setOnStartChatButtonClickListener(noEmailUserOnButtonClickListener)
        noPhoneUserChatWidget.setActionCallback(viewModel::showScreenByType)

        return view
    }

    /**
     * Runs after createUi has set noPhoneUserChatWidget, whose input fields the bindings need. The
     * external-screen observer is registered here rather than in setupUi.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        observeExternalScreenRequests()

        // Each binding is initialized before it subscribes, so field values reach the views before
        // changes start flowing; the subscriptions live as long as scopeProvider.
        createBindings().forEach {
            it.init()
            it.subscribe(scopeProvider)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Built with a null footerWidget, so here the delegate uses only the router, intent
        // handler and view model it is given.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        // Shows or hides the alert first, then animates the top padding so it measures
        // supportAlertWidget in its new visibility.
        viewModel.alert.observe(viewLifecycleOwner) {
            updateAlert(it)
            contentViewPaddingUpdater.updateTopPadding(listOf(supportAlertWidget), animate = true)
        }
        viewModel.messages.observe(viewLifecycleOwner, ::updateItems)
        viewModel.attachmentsState.observe(viewLifecycleOwner, ::updateAttachments)
        viewModel.newMessageState.observe(viewLifecycleOwner, ::updateNewMessageWidget)
        // Upload and send failures open an error dialog, and ClearMessageText empties the input;
        // any other event is ignored.
        viewModel.newMessageExternalEvent.observe(viewLifecycleOwner) {
            if (it is ExternalChatNewMessageEvent.AttachmentUploadingError) {
                showErrorDialog(it.error)
            } else if (it is ExternalChatNewMessageEvent.SendMessageError) {
                showErrorDialog(it.error)
            } else if (it == ExternalChatNewMessageEvent.ClearMessageText) {
                newMessageWidget.clear()
            }
        }
        viewModel.chatMessageEvent.observe(viewLifecycleOwner) {
            if (it is ExternalChatMessageEvent.DownloadAttachmentError) {
                showErrorDialog(it.error)
            } else if (it is ExternalChatMessageEvent.OpenFile) {
                // open returns false when no app can handle the file, which is reported with the
                // file's extension, for example "xyz" from report.xyz.
                if (!it.file.open(requireContext(), appMetaInfo.applicationId)) {
                    showUnknownFileExtension(it.file.extension)
                }
            }
        }
        // The form's start button is enabled only while the view model reports a valid form.
        viewModel.isValidForm.observe(viewLifecycleOwner) { noPhoneUserChatWidget.setButtonEnabled(it) }
        // Switches the whole screen between the chat and the contact form.
        viewModel.isNoPhoneUserChat.observe(viewLifecycleOwner, ::onIsNoEmailUserChatChanged)
        viewModel.noPhoneUserChatState.observe(viewLifecycleOwner) {
            when (it) {
                is NoPhoneUserChatVO -> {
                    noPhoneUserChatWidget.setViewObject(it)
                }
            }
        }
        // Called after all observers exist, so the first validation result already reaches the
        // button observer above.
        viewModel.subscribeToFieldsValidation()
    }

    /**
     * Hidden sets the widget GONE and Visible applies the state before making the widget VISIBLE;
     * visibility is only written when it actually changes, and any other state is left alone.
     */
    private fun updateNewMessageWidget(state: ChatNewMessagesState) {
        when (state) {
            ChatNewMessagesState.Hidden -> {
                if (!newMessageWidget.isGone) {
                    newMessageWidget.visibility = View.GONE
                }
            }
            is ChatNewMessagesState.Visible -> {
                newMessageWidget.acceptState(state)
                if (!newMessageWidget.isVisible) {
                    newMessageWidget.visibility = View.VISIBLE
                }
            }
            else -> Unit
        }
    }

    private fun updateItems(state: ChatItemsState) {
        // Only the first item is checked. For [LoadingVO] or [ProblemStateVO] stackFromEnd becomes
        // false, so the loader or error sits at the top. Real messages stack from the bottom like
        // a chat. An empty list gives null, which is neither type, so stackFromEnd stays true.
        val isLoadingOrError = with(state.items.firstOrNull()) {
            this is ProblemStateVO || this is LoadingVO
        }
        chatLinearLayoutManager.stackFromEnd = !isLoadingOrError

        // The whole model list is rebuilt on every state. Most items use their list position as
        // id, so an item that shifts position gets a new id.
        chatWidget.withModels {
            state.items.forEachIndexed { index, chatItem ->
                when (chatItem) {
                    is AgentChatMessage -> {
                        agentChatMessage {
                            id(index)
                            message(chatItem)
                            // Any agent message whose status is not React is drawn as an error.
                            isError(chatItem.status != AgentChatMessageStatus.React)
                            clickListener(this@ChatFragment::onUrlClicked)
                            feedbackClickListener(feedbackOnButtonClickListener)
                        }
                    }
                    is UsersChatMessage -> {
                        userChatMessage {
                            id(index)
                            message(chatItem)
                        }
                    }
                    is UsersChatProcessing -> {
                        userChatProcessing {
                            id(index)
                        }
                    }
                    is DateBarChatItem -> {
                        chatBarItem {
                            id(index)
                            message(chatItem)
                        }
                    }
                    is ProblemStateVO -> {
                        problemState {
                            id(index)
                            viewObject(chatItem)
                            // The problem state VO is passed on so onRetryClickListener can pick
                            // an action from vo.action.
                            onRetry { _ ->
                                onRetryClickListener(chatItem)
                            }
                        }
                    }
                    is UserChatNotificationVO -> {
                        notificationChatItem {
                            id(index)
                            message(chatItem.notification)
                        }
                    }
                    is LoadingVO -> {
                        loader {
                            id(index)
                            viewObject(chatItem)
                        }
                    }
                    is ChatUserAttachmentMessageVO -> {
                        ChatUserAttachmentMessageWidget_()
                            .id(index)
                            .viewObject(chatItem)
                            .onDownloadClickListener(::onAttachmentDownloadClickListener)
                            .onErrorClickListener(::onAttachmentRetryClickListener)
                            .onOpenFileClickListener(::onAttachmentOpenClickListener)
                            .addTo(this)
                    }
                    is OperatorEvaluationVO -> {
                        ChatOperatorEvaluationWidget_()
                            .id(index)
                            .viewObject(chatItem)
                            .onClickListener(::onEvaluationClickListener)
                            .addTo(this)
                    }
                    is SendFeedbackNotification -> {
                        sendFeedbackNotificationChatItem {
                            // Unlike the other items, this one is keyed by messageId, so its id
                            // does not depend on its position.
                            id(chatItem.messageId)
                            message(chatItem.message)
                        }
                    }
                }
            }

            // Added after all messages, so the button comes after the last chat item. The click
            // scrolls to six positions before the end of the model list: with 40 models it
            // smooth-scrolls to position 34.
            if (state.showScrollDownButton) {
                scrollDownButton {
                    id("scroll_down_button")
                    onClick {
                        chatWidget.smoothScrollToPosition(models.size - SCROLL_BOTTOM_UNTIL_VISIBLE)
                    }
                }
            }

            // The load-more loader is added last, after the scroll button when both are shown.
            if (state.showLoadMoreProgressBar) {
                loader {
                    id("loadMoreProgressbar")
                    viewObject(LoadingVO)
                }
            }
        }
    }

    /**
     * Hidden sets both the divider and the strip GONE; Attachments makes both VISIBLE and rebuilds
     * the strip. Other states are ignored.
     */
    private fun updateAttachments(state: ChatAttachmentsState) {
        when (state) {
            ChatAttachmentsState.Hidden -> {
                if (!divider.isGone) {
                    divider.visibility = View.GONE
                }
                if (!attachmentWidget.isGone) {
                    attachmentWidget.visibility = View.GONE
                }
            }
            is ChatAttachmentsState.Attachments -> {
                if (!divider.isVisible) {
                    divider.visibility = View.VISIBLE
                }
                if (!attachmentWidget.isVisible) {
                    attachmentWidget.visibility = View.VISIBLE
                }
                attachmentWidget.withModels {
                    for (item in state.items) {
                        // Items that are not ChatAttachmentVO are skipped; each shown item is
                        // keyed by its own id.
                        if (item is ChatAttachmentVO) {
                            ChatAttachmentWidget_().id(item.id).viewObject(item)
                                .onRetryClickListener(::onAttachmentAttachRetryClickListener)
                                .onRemoveClickListener(::onAttachmentRemoveClickListener)
                                .addTo(this)
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Asks the view model to fetch the file by URL and name; a failure comes back as
     * DownloadAttachmentError and shows an error dialog.
     */
    private fun onAttachmentDownloadClickListener(item: ChatAttachmentMessageItem.NotLoaded) {
        viewModel.sendChatMessageEvent(
            InternalChatMessageEvent.DownloadAttachment(item.fileUrl, item.fileName)
        )
    }

    /**
     * Same open-or-report logic as the OpenFile event in setupUi, used when a downloaded file is
     * tapped directly.
     */
    private fun onAttachmentOpenClickListener(file: File) {
        if (!file.open(requireContext(), appMetaInfo.applicationId)) {
            showUnknownFileExtension(file.extension)
        }
    }

    /**
     * Downloaded and NotLoaded items both send ReloadAttachment with their id; Loading items send
     * nothing.
     */
    private fun onAttachmentRetryClickListener(item: ChatAttachmentMessageItem) {
        if (item is ChatAttachmentMessageItem.Downloaded) {
            viewModel.sendChatMessageEvent(InternalChatMessageEvent.ReloadAttachment(item.id))
        } else if (item is ChatAttachmentMessageItem.NotLoaded) {
            viewModel.sendChatMessageEvent(InternalChatMessageEvent.ReloadAttachment(item.id))
        } else if (item is ChatAttachmentMessageItem.Loading) {
            // Nothing to retry while the attachment is still loading
        }
    }

    /**
     * Order matters: MessageChanged sets the evaluation answer as the message text, and
     * SendMessage then sends it like a typed message.
     */
    private fun onEvaluationClickListener(answer: String) {
        viewModel.sendChatNewMessageEvent(InternalChatNewMessageEvent.MessageChanged(answer))
        viewModel.sendChatNewMessageEvent(InternalChatNewMessageEvent.SendMessage)
    }

    /**
     * A failed upload is retried by adding the same file again as a one-element list.
     */
    private fun onAttachmentAttachRetryClickListener(file: File) {
        viewModel.sendChatNewMessageEvent(
            InternalChatNewMessageEvent.AddNewAttachments(listOf(file))
        )
    }

    /**
     * Removal is keyed by the File itself, as held by the attachment widget.
     */
    private fun onAttachmentRemoveClickListener(file: File) {
        viewModel.sendChatNewMessageEvent(InternalChatNewMessageEvent.RemoveAttachment(file))
    }

    /**
     * ACTION_GO_HELP_CENTER opens the help center. Every other action releases the controller and
     * initializes it again, both with a true flag.
     */
    private fun onRetryClickListener(vo: ProblemStateVO) {
        when (vo.action) {
            ChatProblemStateAction.ACTION_GO_HELP_CENTER -> router.openScreen(HelpCenterPayload())
            else -> {
                viewModel.releaseController(requireActivity(), true)
                viewModel.initializeController(requireActivity(), true)
            }
        }
    }

    /**
     * Forwards a rating for one agent message, identified by messageId, to the view model.
     */
    private val feedbackOnButtonClickListener = IFeedbackOnButtonClickListener { messageId, feedback ->
        viewModel.sendChatNewMessageEvent(InternalChatNewMessageEvent.SendFeedback(messageId, feedback))
    }

    /**
     * A modal screen opens links with ForwardModal and any other role uses Forward. Exceptions are
     * logged and not rethrown, and the subscription is kept in disposables until onDestroy.
     */
    private fun onUrlClicked(url: String) {
        try {
            val previousScreenRole =
                if (role is ScreenRole.Modal) {
                    ScreenChainConfig.ForwardModal()
                } else {
                    ScreenChainConfig.Forward()
                }

            intentHandler.handleUriWithDefaultHandler(requireContext(), router, url, chainConfig = previousScreenRole)
                .subscribe()
                .addTo(disposables)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Any earlier dialog is dismissed first, so dialogs never stack. The message text comes from
     * ErrorData's UI description.
     */
    private fun showErrorDialog(error: ErrorData) {
        dialog?.dismiss()

        val errorVo = IStringVO.Plain(error.getUiDescription(requireContext()))
        val dialogConfig = DialogContentConfig.build {
            title = IStringVO.Resource(com.meldalor.feature.chat.impl.R.string.err)
            addSimpleDismissButton(text = IStringVO.Resource(R.string.general_ok))
        }
        // The false argument is supportsHtmlInMessage, as named in showUnknownFileExtension, so
        // the message is shown as plain text.
        dialog = router.obtainDialog(SimpleMessageContentCreator(errorVo, false, dialogConfig))
        dialog?.show()
    }

    private fun showUnknownFileExtension(extension: String) {
        dialog?.dismiss()

        // The extension is a format argument of the string resource; an empty extension is passed
        // as is.
        val errorVo = IStringVO.Resource(
            com.meldalor.feature.chat.impl.R.string.err_program_with_extension_not_found,
            extension
        )
        val dialogConfig = DialogContentConfig.build {
            title = IStringVO.Resource(com.meldalor.feature.chat.impl.R.string.err)
            addSimpleDismissButton(text = IStringVO.Resource(R.string.general_ok))
        }
        dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                message = errorVo,
                supportsHtmlInMessage = false,
                config = dialogConfig
            )
        )
        dialog?.show()
    }

    /**
     * Passes the form data together with the activity to saveUserData.
     */
    private val noEmailUserOnButtonClickListener = INoEmailUserOnButtonClickListener { data ->
        viewModel.saveUserData(data, requireActivity())
    }

    /**
     * The picker reports through the launcher above. Errors are logged and shown as the generic
     * attach error, a permission rationale shows the permission dialog, and a missing picker shows
     * the generic error. The returned subscription lives until onDestroy.
     */
    private fun fileAttachRequested() {
        requireActivity().pickFile(
            getFilesContract = getFilesContract,
            onError = {
                Timber.e(it)
                showFileAttachError()
            },
            onShowRationale = ::showNoFilesPermissionError,
            onFilePickerUnavailable = { showFileAttachError() }
        ).addTo(disposables)
    }

    /**
     * Native screens open by payload. Url screens open as an external or an internal web page
     * depending on isExternal, with the title passed only to the internal page. ensureExhaustive
     * makes the when an expression, so a new TypedScreen subtype fails to compile until it is
     * handled here.
     */
    private fun observeExternalScreenRequests() {
        viewModel.proceedToExternalScreenEvent.observe(viewLifecycleOwner) {
            when (it) {
                is TypedScreen.Native -> router.openScreen(it.payload)
                is TypedScreen.Url -> router.openScreen(
                    if (it.isExternal) WebPayload.external(it.url)
                    else WebPayload.internal(it.url, it.title)
                )
            }.ensureExhaustive()
        }
    }

    /**
     * Shared by both pick failure paths in fileAttachRequested.
     */
    private fun showFileAttachError() {
        dialog?.dismiss()

        val errorVo = IStringVO.Resource(R.string.err_file_upload_unknown_error_desc)
        val dialogConfig = DialogContentConfig.build {
            title = IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
            addSimpleDismissButton(text = IStringVO.Resource(R.string.general_ok))
        }
        dialog = router.obtainDialog(SimpleMessageContentCreator(errorVo, false, dialogConfig))
        dialog?.show()
    }

    /**
     * Some shows the widget and applies the VO; None hides it. The VO is applied only when one is
     * present.
     */
    private fun updateAlert(item: Optional<AlertVO>) {
        when (item) {
            is Some -> {
                if (!supportAlertWidget.isVisible) {
                    supportAlertWidget.visibility = View.VISIBLE
                }
                supportAlertWidget.setViewObject(item.value)
            }
            is None -> {
                if (!supportAlertWidget.isGone) {
                    supportAlertWidget.visibility = View.GONE
                }
            }
        }
    }

    /**
     * True hides the chat container and shows the contact form, false does the opposite; only
     * views whose visibility actually changes are touched.
     */
    private fun onIsNoEmailUserChatChanged(isNoEmailUserChat: Boolean) {
        if (isNoEmailUserChat) {
            if (!chatContainer.isGone) {
                chatContainer.visibility = View.GONE
            }
            if (!noPhoneUserChatWidget.isVisible) {
                noPhoneUserChatWidget.visibility = View.VISIBLE
            }
        } else {
            if (!noPhoneUserChatWidget.isGone) {
                noPhoneUserChatWidget.visibility = View.GONE
            }
            if (!chatContainer.isVisible) {
                chatContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds new bindings on every call, linking the form's name and phone inputs and the
     * agreement checkbox to the view model's fields.
     */
    private fun createBindings(): List<IViewBinding> {
        return listOf(
            TextViewBinding(
                view = noPhoneUserChatWidget.nameEt,
                field = viewModel.nameField,
                inputLayout = noPhoneUserChatWidget.nameIl
            ),
            TextViewBinding(
                view = noPhoneUserChatWidget.phoneEt,
                field = viewModel.phoneField,
                inputLayout = noPhoneUserChatWidget.phoneIl
            ),
            CompoundButtonBinding(
                view = noPhoneUserChatWidget.agreementCw,
                field = viewModel.agreementField
            )
        )
    }

    /**
     * Public, and passed to pickFile as the rationale callback. It reuses the unknown-error title
     * but shows the permission description.
     */
    fun showNoFilesPermissionError() {
        dialog?.dismiss()

        val errorVo = IStringVO.Resource(R.string.err_file_upload_permission_error_desc)
        val dialogConfig = DialogContentConfig.build {
            title = IStringVO.Resource(R.string.err_file_upload_unknown_error_title)
            addSimpleDismissButton(text = IStringVO.Resource(R.string.general_ok))
        }
        dialog = router.obtainDialog(SimpleMessageContentCreator(errorVo, false, dialogConfig))
        dialog?.show()
    }

    /**
     * Subscriptions are cleared before the base class is destroyed, and the controller started in
     * createUi is released last, with the activity still reachable.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
        viewModel.releaseController(requireActivity())
    }

    companion object {
        /**
         * Offset subtracted from the model count when the scroll-down button is clicked, as in the
         * 40 to 34 example in updateItems.
         */
        const val SCROLL_BOTTOM_UNTIL_VISIBLE = 6

        /**
         * Builds the fragment with the payload parcelled into its arguments under "payload".
         */
        fun instantiate(payload: ChatPayload): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("payload", payload)
            }
            return fragment
        }
    }
}
