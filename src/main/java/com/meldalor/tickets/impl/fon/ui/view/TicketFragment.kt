/*
 * Shows one support ticket as a chat screen: a message list, an input widget, a strip of pending
 * attachments, pull-to-refresh and dialogs for errors and for closing the ticket. createUi
 * inflates the layout, binds the views, and wires inputs and refresh to the view model.
 * onViewStateRestored then creates a TicketViewDelegate that observes the view model on the view
 * lifecycle. Its callbacks drive updateContent, updateAttachmentsState, the toolbar widget and the
 * dialogs. Subscriptions from file picking and URL handling collect in one CompositeDisposable
 * that is cleared in onDestroy.
 */
package com.meldalor.tickets.impl.fon.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.open
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.support.api.ui.vo.ChatDateVO
import com.meldalor.core.support.api.ui.vo.ChatNewMessagesState
import com.meldalor.core.support.api.ui.vo.ChatSystemMessageVO
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentsState
import com.meldalor.core.support.impl.fon.ui.widget.NewMessageWidget
import com.meldalor.core.support.impl.fon.ui.widget.chat.ChatDateWidget_
import com.meldalor.core.support.impl.fon.ui.widget.chat.ChatSystemMessageWidget_
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatAttachmentWidget_
import com.meldalor.core.ui.viewholder.InnerLoadingEpoxyModel_
import com.meldalor.core.ui.viewholder.InnerLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.tickets.commons.ui.delegate.TicketViewDelegate
import com.meldalor.tickets.commons.ui.delegate.ITicketViewDelegate
import com.meldalor.tickets.commons.ui.vo.TicketAttachmentVO
import com.meldalor.tickets.commons.ui.vo.TicketChatNewMessageStateVO
import com.meldalor.tickets.commons.ui.vo.TicketContentVO
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.commons.ui.vo.TicketOperatorMessageVO
import com.meldalor.tickets.commons.ui.vo.TicketToolbarStateVO
import com.meldalor.tickets.commons.ui.vo.TicketUserMessageVO
import com.meldalor.tickets.commons.ui.vo.internal.ScrollType
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.viewmodel.ITicketViewModel
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketViewModel
import com.meldalor.tickets.impl.fon.ui.widget.BackToTicketsWidget
import com.meldalor.tickets.impl.fon.ui.widget.TicketAttachmentWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TicketHeaderWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TicketOperatorMessageWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TicketToolbarWidget
import com.meldalor.tickets.impl.fon.ui.widget.TicketUserMessageWidget_
import com.meldalor.tickets.impl.fon.ui.widget.internal.TicketMessageRenderer
import com.meldalor.navigation.api.domain.IIntentHandler
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
internal class TicketFragment : Hilt_TicketFragment<ITicketViewModel>() {

    /**
     * Passed to the header widget, which uses it when rendering the ticket header.
     */
    @Inject
    lateinit var clock: IClock

    /**
     * Used both for opening network URLs and by the footer delegate.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Supplies the site and static base URLs that the message renderer uses to resolve links in
     * message text.
     */
    @Inject
    lateinit var appFeatures: IAppFeatures

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. Whatever the picker returns is resolved into files and handed
     * to the view model, which then reports a new attachments state through the delegate.
     */
    private val getFilesContract: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult ->
        viewModel.addAttachments(requireActivity().resolveFiles(activityResult))
    }

    private var backToTicketsWidget: BackToTicketsWidget? = null

    /**
     * Stays null when the base class builds no toolbar; state updates then fall through the safe
     * call without effect.
     */
    private var ticketToolbarWidget: TicketToolbarWidget? = null
    /**
     * A new delegate is built in onViewStateRestored each time the view is restored.
     */
    private var ticketDelegate: ITicketViewDelegate? = null

    /**
     * Tells the generic base which view model type to create for this screen.
     */
    override val viewModelClass: KClass<TicketViewModel> get() = TicketViewModel::class

    /**
     * Created in createUi. It handles the footer clicks wired up in updateContent.
     */
    internal lateinit var footerViewDelegate: IFooterViewDelegate
    internal lateinit var newMessageWidget: NewMessageWidget
    internal lateinit var messagesRcv: EpoxyRecyclerView
    internal lateinit var availableMessagesContainer: ViewGroup
    private lateinit var attachmentsDivider: View
    internal lateinit var attachmentsRcv: EpoxyRecyclerView
    internal lateinit var swipeToRefreshLayout: SwipeRefreshLayout
    /**
     * Built in createUi and shared by the user and operator message widgets, so links in either
     * kind of message end up in onUrlClicked.
     */
    internal lateinit var ticketMessageRenderer: TicketMessageRenderer

    /**
     * Holds the file-picker and URL-handling subscriptions until onDestroy clears them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read lazily from the arguments under the same "payload" key that instantiate writes.
     * requireNotNull throws if the fragment was created without that argument.
     */
    val payload: TicketPayload by lazy {
        requireNotNull(requireArguments().getParcelable<TicketPayload>("payload"))
    }

    override fun toolbarParams(): ToolbarParams {
        // The title stays empty because createToolbar puts a TicketToolbarWidget inside the
        // toolbar to show the ticket's own state.
        return ToolbarParams(
            title = "",
        )
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false because the returned view is attached by the caller.
        val view = inflater.inflate(R.layout.f_ticket_2, container, false)
        view.findViewById<BackToTicketsWidget>(R.id.back_to_tickets_widget).apply {
            if (payload.backToTicketsIsAvailable) {
                if (!isGone) visibility = View.GONE
            } else {
                if (!isVisible) visibility = View.VISIBLE
            }
            // The click leaves this screen and opens the support container on its tickets tab.
            setOnClickListener {
                routeBackToTickets()
            }
        }.also {
            backToTicketsWidget = it
        }

        // Every lateinit view used by the delegate callbacks is assigned here. That is why the
        // delegate is only created later, in onViewStateRestored.
        swipeToRefreshLayout = view.findViewById(R.id.swipe_to_refresh_layout)
        messagesRcv = view.findViewById(R.id.messages_rcv)
        availableMessagesContainer = view.findViewById(R.id.available_messages_container)
        attachmentsDivider = view.findViewById(R.id.attachments_divider)
        attachmentsRcv = view.findViewById(R.id.attachments_rcv)
        newMessageWidget = view.findViewById(R.id.new_message_widget)

        swipeToRefreshLayout.setProgressBackgroundColorSchemeColor(requireContext().getColorAttr(R.attr.color_white_100))
        swipeToRefreshLayout.setColorSchemeColors(requireContext().getColorAttr(R.attr.color_accent_key_100))
        swipeToRefreshLayout.setOnRefreshListener {
            // The spinner is set explicitly. It is turned off only when the delegate reports
            // onTicketUpdated.
            swipeToRefreshLayout.isRefreshing = true
            viewModel.requestTicket()
        }

        // With no item animator, models rebuilt on each update replace their rows in place instead
        // of animating.
        messagesRcv.itemAnimator = null
        messagesRcv.layoutManager = LinearLayoutManager(requireContext())
        messagesRcv.setHasFixedSize(true)

        attachmentsRcv.itemAnimator = null
        attachmentsRcv.setHasFixedSize(true)
        // Lays the pending attachments out as a single horizontal row.
        attachmentsRcv.layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.HORIZONTAL, false
        )
        newMessageWidget.apply {
            // Each edit is pushed to the view model. Text coming back the other way arrives
            // through onMessageInputTextOverride.
            onTextChangedListener = viewModel::updateInputMessage
            onAttachClickListener = ::attachFile
            // The keyboard is hidden before sending. The input is cleared only once onMessageSent
            // arrives, so the text stays in place if sending fails.
            onSendMessageClickListener = {
                hideKeyboard()
                viewModel.sendMessage()
            }
        }
        // onUrlClicked receives both the URL and an optional anchor id from links in message text.
        ticketMessageRenderer = TicketMessageRenderer(
            context = requireContext(),
            domainBaseUrl = appFeatures.siteBaseUrl,
            originBaseUrl = appFeatures.staticUrl,
            onOpenUrlListener = ::onUrlClicked,
        )
        // footerWidget is null because the footer is drawn as an Epoxy model in the message list.
        // This delegate only handles that model's click callbacks.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )
        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observing with viewLifecycleOwner stops the callbacks when the view is destroyed, so
        // they never touch views from a destroyed layout.
        ticketDelegate = object : TicketViewDelegate(viewModel) {
            override fun onToolbarStateUpdated(state: TicketToolbarStateVO?) {
                ticketToolbarWidget?.acceptState(state)
            }

            override fun onContentUpdated(content: TicketContentVO) {
                updateContent(content.items, content.scrollToEnd)
            }

            override fun onTicketClosed() {
                val message = IStringVO.Resource(R.string.ticket_closed_successfully)
                router.obtainDialog(
                    SimpleMessageContentCreator(
                        message = message,
                        config = DialogContentConfig.build {
                            setTitle(IStringVO.Resource(R.string.general_success))
                            addSimpleDismissButton()
                        }
                    )
                ).show()
            }

            override fun onMessageInputTextOverride(text: String) {
                newMessageWidget.setText(text)
            }

            override fun onMessageInputStateUpdated(state: TicketChatNewMessageStateVO) {
                // Hidden hides both the info area and the input. Visible shows the input and shows
                // the info area only when there are info messages.
                when (val messagesState = state.state) {
                    ChatNewMessagesState.Hidden -> {
                        if (!availableMessagesContainer.isGone) availableMessagesContainer.visibility = View.GONE
                        if (!newMessageWidget.isGone) newMessageWidget.visibility = View.GONE
                    }

                    is ChatNewMessagesState.Visible -> {
                        if (state.infoMessages.isEmpty()) {
                            if (!availableMessagesContainer.isGone) availableMessagesContainer.visibility = View.GONE
                        } else {
                            // The info area is rebuilt from scratch on every update, so repeated
                            // states do not stack duplicate text views.
                            availableMessagesContainer.removeAllViews()
                            state.infoMessages.forEach { infoMessage ->
                                val tv = MaterialTextView(requireContext())
                                tv.text = infoMessage.message.get(requireContext())
                                tv.textSize = 12f
                                val lp = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                )
                                availableMessagesContainer.addView(tv, lp)
                            }
                            if (!availableMessagesContainer.isVisible) availableMessagesContainer.visibility = View.VISIBLE
                        }
                        // The input widget gets the full Visible state before it is made visible.
                        newMessageWidget.acceptState(messagesState)
                        if (!newMessageWidget.isVisible) newMessageWidget.visibility = View.VISIBLE
                    }
                }
            }

            override fun onAttachmentsStateUpdated(state: ChatAttachmentsState) {
                updateAttachmentsState(state)
            }

            override fun onTicketUpdated() {
                swipeToRefreshLayout.isRefreshing = false
            }

            override fun onMessageSent() {
                newMessageWidget.clear()
            }

            override fun onShowDocument(document: File) {
                // Opens the downloaded file with the application id from appMetaInfo.
                document.open(requireContext(), appMetaInfo.getApplicationId())
            }

            override fun onError(errorData: IErrorData) {
                showError(errorData)
            }

            override fun onDocumentError(errorData: IErrorData) {
                showDocumentError(errorData)
            }
        }.also { delegate ->
            delegate.observe(viewLifecycleOwner)
        }
    }

    /**
     * Rebuilds the whole message list from items. An optional ScrollType decides whether the list
     * then moves to its last row.
     */
    internal fun updateContent(
        items: List<IViewObject>,
        scrollToEnd: ScrollType? = null
    ) {
        // Each withModels call replaces the previous model set and Epoxy diffs the two by id.
        // Singleton rows use fixed ids such as "ticket_header", "LoadingVO", "inner_loading" and
        // "error", so items holds at most one of each. View objects of any other type match no
        // branch and get no row.
        messagesRcv.withModels {
            items.forEach { viewObject ->
                when (viewObject) {
                    is TicketHeaderVO -> TicketHeaderWidget_()
                        .id("ticket_header")
                        .acceptState(viewObject)
                        .clock(clock)
                        .onCouponExpandedListener(viewModel::toggleCouponExpanded)
                        .onOpenUrlListener {
                            // Header links are opened without an anchor id.
                            onHeaderUrlClicked(it)
                        }
                        .onCloseTicketClickListener {
                            // Closing does not happen at once; the user first has to confirm in a
                            // dialog.
                            showTicketCloseConfirmationDialog(it)
                        }
                        .addTo(this)

                    is ChatDateVO -> ChatDateWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .addTo(this)

                    is TicketUserMessageVO -> TicketUserMessageWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .textRenderer(ticketMessageRenderer)
                        .addTo(this)

                    is TicketOperatorMessageVO -> TicketOperatorMessageWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .textRenderer(ticketMessageRenderer)
                        .addTo(this)

                    is TicketAttachmentVO -> TicketAttachmentWidget_()
                        .id(viewObject.id)
                        .acceptState(viewObject)
                        .onAttachmentClickListener {
                            // The download result comes back through onShowDocument, or through
                            // onDocumentError if it fails.
                            viewModel.downloadDocument(
                                it.documentId,
                                it.documentName,
                            )
                        }
                        .addTo(this)

                    is ChatSystemMessageVO -> ChatSystemMessageWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .addTo(this)

                    is LoadingVO -> LoadingEpoxyModel_()
                        .id("LoadingVO")
                        .addTo(this)
                    is InnerLoadingVO -> InnerLoadingEpoxyModel_()
                        .id("inner_loading")
                        .addTo(this)
                    is DividerVO -> DividerWidget_()
                        .id(viewObject.id)
                        .acceptState(viewObject)
                        .addTo(this)

                    is ProblemStateVO -> ProblemStateWidget_()
                        .id("error")
                        .acceptState(viewObject)
                        .onRetryCallback {
                            // Retry reloads the same way as pull-to-refresh.
                            viewModel.requestTicket()
                        }
                        .addTo(this)

                    is FooterVO -> FooterWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                        .onPhoneButtonClickListener { footerViewDelegate.onPhoneOrEmailButtonClick(it) }
                        .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                        .addTo(this)
                }
            }
            // doOnNextBuild defers scrolling until the new models are bound. Scrolling earlier
            // would target positions that do not exist yet.
            if (scrollToEnd != null) {
                doOnNextBuild {
                    when {
                        // force always jumps to the last row. With 12 items, that is position 11.
                        scrollToEnd.force -> {
                            messagesRcv
                                .layoutManager
                                ?.scrollToPosition(items.size - 1)
                        }

                        // addition scrolls only if the user was already looking at the previous
                        // last row. With 12 items, a last visible position of 10 scrolls to 11,
                        // while 6 leaves the list where it is. The arithmetic assumes one row per
                        // item in items.
                        scrollToEnd.addition && (messagesRcv
                            .layoutManager as? LinearLayoutManager)
                            ?.findLastVisibleItemPosition() == items.size - 2 -> {
                            messagesRcv
                                .layoutManager
                                ?.scrollToPosition(items.size - 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the Hidden and Attachments states change anything; any other state leaves the strip
     * untouched.
     */
    internal fun updateAttachmentsState(state: ChatAttachmentsState) {
        if (state == ChatAttachmentsState.Hidden) {
            if (!attachmentsDivider.isGone) attachmentsDivider.visibility = View.GONE
            if (!attachmentsRcv.isGone) attachmentsRcv.visibility = View.GONE
        } else if (state is ChatAttachmentsState.Attachments) {
            if (!attachmentsDivider.isVisible) attachmentsDivider.visibility = View.VISIBLE
            if (!attachmentsRcv.isVisible) attachmentsRcv.visibility = View.VISIBLE

            // Removing an attachment goes to the view model, which answers with a new state that
            // rebuilds this strip.
            attachmentsRcv.withModels {
                state.items.forEach { viewObject ->
                    when (viewObject) {
                        is DividerVO -> DividerWidget_()
                            .id(viewObject.id)
                            .acceptState(viewObject)
                            .addTo(this)

                        is ChatAttachmentVO -> ChatAttachmentWidget_()
                            .id(viewObject.id)
                            .onRetryClickListener { }
                            .onRemoveClickListener(viewModel::removeAttachment)
                            .viewObject(viewObject)
                            .addTo(this)
                    }
                }

                // Like the message list, the scroll waits for the next build so the last
                // attachment already exists. With 3 items it scrolls to position 2.
                if (state.scrollToEnd) {
                    doOnNextBuild {
                        attachmentsRcv.layoutManager?.scrollToPosition(state.items.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Each outcome gets its own path. The picked files come back through getFilesContract, a
     * needed rationale opens the permission dialog, and errors or a missing picker open the
     * generic upload error. The returned disposable is kept until onDestroy.
     */
    internal fun attachFile() {
        requireActivity()
            .pickFile(
                getFilesContract,
                onShowRationale = ::showNoFilesPermissionError,
                onError = {
                    Timber.e(it)
                    showFileAttachError()
                },
                onFilePickerUnavailable = {
                    showFileAttachError()
                },
                isMultipickEnabled = true,
            )
            .addTo(disposables)
    }

    /**
     * Used for both a failed pick and a missing picker, so the two look the same to the user.
     */
    private fun showFileAttachError() {
        showError(
            title = IStringVO.Resource(R.string.err_file_upload_unknown_error_title),
            content = IStringVO.Resource(R.string.err_file_upload_unknown_error_desc),
        )
    }

    /**
     * The second argument is passed as false and there is only a plain OK button.
     */
    internal fun showNoFilesPermissionError() {
        val message = IStringVO.Resource(R.string.err_file_upload_permission_error_desc)
        router.obtainDialog(
            SimpleMessageContentCreator(
                message,
                false,
                DialogContentConfig.build {
                    setTitle(IStringVO.Resource(R.string.err_file_upload_unknown_error_title))
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }
            )
        ).show()
    }

    /**
     * The content is a callback, so the description is resolved only once the dialog has a context
     * to resolve it with.
     */
    internal fun showError(errorData: IErrorData) {
        showError(
            title = IStringVO.Resource(R.string.err),
            content = IStringVO.Callback { context -> errorData.getUiDescription().get(context) },
        )
    }

    /**
     * Every general error dialog here goes through this overload, so every one offers the contacts
     * content from SimpleErrorWithContactsContentCreator.
     */
    private fun showError(title: IStringVO, content: IStringVO) {
        val context = requireContext()
        router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                context = context,
                message = content,
                config = DialogContentConfig.build { setTitle(title) }
            )
        ).show()
    }

    /**
     * An ErrorData.Message shows its own errorMessage; any other error falls back to its UI
     * description. The dialog has only a close button.
     */
    internal fun showDocumentError(errorData: IErrorData) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = (errorData as? ErrorData.Message)?.errorMessage
                    ?: errorData.getUiDescription(),
                config = DialogContentConfig.build {
                    setTitle(IStringVO.Resource(R.string.ticket_dialog_title_file_is_not_available))
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.general_close),
                    ) { dialog -> dialog.dismiss() }
                }
            )
        ).show()
    }

    /**
     * The ticket id is formatted into the confirmation text. The primary button asks the view
     * model to close, and success is reported later through onTicketClosed.
     */
    internal fun showTicketCloseConfirmationDialog(ticket: TicketHeaderVO) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.ticket_close_content_2, ticket.id),
                config = DialogContentConfig.build {
                    setTitle(IStringVO.Resource(R.string.ticket_close_title_2))
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.tickets_action_close_4),
                    ) { viewModel.closeTicket() }
                    addSecondaryButton(IStringVO.Resource(R.string.action_cancel))
                }
            )
        ).show()
    }

    internal fun onHeaderUrlClicked(url: String) {
        onUrlClicked(url, null)
    }

    /**
     * Links are routed by scheme. http and https URLs, as URLUtil.isNetworkUrl judges them, go to
     * the intent handler. Any other string is treated as a help-center article id and opened as a
     * single post. Exceptions are logged and swallowed, so a bad link leaves the screen as it was.
     */
    internal fun onUrlClicked(url: String, anchorId: String?) {
        try {
            // A screen shown as a modal opens its targets with ForwardModal; any other role uses
            // Forward.
            val navigationMode = if (role is ScreenRole.Modal) {
                ScreenChainConfig.ForwardModal()
            } else {
                ScreenChainConfig.Forward()
            }
            if (URLUtil.isNetworkUrl(url)) {
                intentHandler.handleUriWithDefaultHandler(
                    context = requireContext(),
                    router = router,
                    url = url,
                    anchorId = anchorId,
                    chainConfig = navigationMode,
                )
                    .subscribe()
                    .addTo(disposables)
            } else {
                router.openScreen(
                    HelpCenterPayload(
                        articleIds = listOf(url),
                        isSinglePost = true,
                    )
                )
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private fun routeBackToTickets() {
        router.openScreen(
            SupportContainerPayload(SupportContainerPayload.Tab.TICKETS)
        )
    }

    override fun createToolbar(toolbarParams: ToolbarParams): Toolbar? {
        // The widget fills the toolbar and takes the place of the empty title. If super returns
        // null, no widget is created.
        return super.createToolbar(toolbarParams)?.also { toolbar ->
            val widget = TicketToolbarWidget(requireContext())
            ticketToolbarWidget = widget
            toolbar.addView(
                widget,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
    }

    /**
     * Hides the keyboard first, then lets the view model decide whether the back press is
     * consumed.
     */
    override fun handleBackPressed(): Boolean {
        requireActivity().hideKeyboard()
        return viewModel.goBack()
    }

    override fun onDestroy() {
        // clear disposes every pending subscription but keeps the container usable.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Puts the payload into the arguments so that it survives fragment recreation. The lazy
         * payload property reads it back under the same key.
         */
        fun instantiate(payload: TicketPayload): TicketFragment {
            return TicketFragment().apply {
                arguments = bundleOf("payload" to payload)
            }
        }
    }
}
