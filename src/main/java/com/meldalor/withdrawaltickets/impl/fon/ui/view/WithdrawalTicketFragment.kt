/*
 * Shows a withdrawal ticket as a chat-style list, driven by a view model. The payload comes from
 * the fragment arguments. The toolbar hosts a ticket widget, and a recycler view is rebuilt from
 * each list of view objects the view model publishes. setupUi observes three streams: toolbar
 * state, items, and one-off external events. Each external event is turned into a blocking
 * progress dialog, a message dialog or a file open. Public click handlers reached from the
 * rendered list forward retries, downloads, sign-in, URL opening and ticket closing back to the
 * view model or the router.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.open
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.support.api.domain.ChatAttachmentMessageItem
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.tickets.impl.fon.ui.widget.TicketToolbarWidget
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.impl.fon.R
import com.meldalor.withdrawaltickets.impl.fon.ui.event.ExternalTicketEvent
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.IWithdrawalTicketViewModel
import com.meldalor.withdrawaltickets.impl.fon.ui.viewmodel.WithdrawalTicketViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject
import kotlin.io.extension
import kotlin.reflect.KClass
import timber.log.Timber

@AndroidEntryPoint
internal class WithdrawalTicketFragment() : Hilt_WithdrawalTicketFragment<IWithdrawalTicketViewModel>() {

    companion object {
        /**
         * The payload is stored under the "payload" key, which the lazy payload property reads
         * back, so both places must use the same key.
         */
        fun instantiate(payload: WithdrawalTicketPayload) = WithdrawalTicketFragment().apply {
            arguments = Bundle().apply {
                putParcelable("payload", payload)
            }
        }
    }

    private lateinit var chatWidget: EpoxyRecyclerView

    /**
     * Set only when createToolbar gets a toolbar from the base class; toolbar state that arrives
     * while it is null is dropped by the safe call.
     */
    private var ticketToolbarWidget: TicketToolbarWidget? = null

    /**
     * requireArguments throws if the fragment has no arguments, and requireNotNull throws if the
     * key is missing, so the fragment must be created through instantiate.
     */
    val payload: WithdrawalTicketPayload by lazy {
        requireNotNull(requireArguments().getParcelable<WithdrawalTicketPayload>("payload"))
    }

    /**
     * Holds the current message dialog so the next one can dismiss it first; the close
     * confirmation dialog is not kept here.
     */
    private var dialog: IDialog? = null

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var dateFormatFactory: IDateFormatFactory

    /**
     * The title is empty because the added ticket widget fills the toolbar instead.
     */
    override fun toolbarParams() = ToolbarParams("")

    override fun createToolbar(toolbarParams: ToolbarParams): Toolbar? {
        val toolbar = super.createToolbar(toolbarParams)
        // If the base class returns no toolbar, no widget is created and ticketToolbarWidget stays
        // null.
        toolbar?.addView(
            TicketToolbarWidget(requireContext()).apply {
                ticketToolbarWidget = this
            },
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return toolbar
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.f_ticket, container, false)
        chatWidget = root.findViewById<EpoxyRecyclerView>(R.id.recycler_view).apply {
            this@WithdrawalTicketFragment.chatWidget = this
            // Item animations are turned off, so every model rebuild updates rows without animated
            // transitions.
            itemAnimator = null
        }
        return root
    }

    /**
     * Collects subscriptions from onUrlClicked; it is disposed in onDestroy rather than when the
     * view is destroyed, so it lives across view recreation.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        viewModel.toolbarState.observe(viewLifecycleOwner) {
            // The wrapped state is unwrapped to a nullable value before it reaches the widget.
            ticketToolbarWidget?.acceptState(it.toNullable())
        }
        viewModel.items.observe(viewLifecycleOwner) {
            renderItems(it)
        }
        viewModel.externalEvents.observe(viewLifecycleOwner) {
            when (it) {
                is ExternalTicketEvent.ShowGlobalLoading -> {
                    // One event type both shows and hides the blocking progress, chosen by its
                    // visible flag.
                    if (it.visible) router.showBlockingProgressDialog()
                    else router.hideBlockingProgressDialog()
                }
                is ExternalTicketEvent.ShowError -> showErrorDialog(it.errorData)
                is ExternalTicketEvent.OpenFile -> onAttachmentOpenClickListener(it.file)
                is ExternalTicketEvent.ShowFileTooLarge -> showDialog(
                    IStringVO.Resource(R.string.err_file_upload_too_large_title),
                    it.content
                )
                is ExternalTicketEvent.ShowFileWrongExtension -> showDialog(
                    IStringVO.Resource(R.string.err_file_upload_illegal_extension_title),
                    it.content
                )
                is ExternalTicketEvent.ShowFileEmptyExtension -> showDialog(
                    IStringVO.Resource(R.string.err_file_upload_empty_extension_title),
                    it.content
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment becomes visible, so info is fetched again on each
        // return with false, whereas a retry passes true.
        viewModel.fetchInfo(false)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun renderItems(items: List<IViewObject>) {
        // withModels rebuilds the whole model list from the given items. renderModelsFor also
        // receives this fragment as an argument.
        chatWidget.withModels {
            renderModelsFor(items, this@WithdrawalTicketFragment)
        }
    }

    override val viewModelClass: KClass<out ViewModel> = WithdrawalTicketViewModel::class

    fun onRetryClickListener() {
        viewModel.fetchInfo(true)
    }

    fun onAuthClickListener() {
        router.openScreen(SignInPayload())
    }

    fun onAttachmentDownloadClickListener(item: ChatAttachmentMessageItem.NotLoaded) {
        viewModel.downloadAttachment(item.id)
    }

    fun onAttachmentOpenClickListener(file: File) {
        // When open reports failure, the dialog names the file extension, e.g. "report.xyz" gives
        // "xyz", and a name without a dot gives an empty string.
        if (!file.open(requireContext(), appMetaInfo.applicationId)) showUnknownFileExtension(file.extension)
    }

    fun onUrlClicked(url: String) {
        try {
            // A fragment shown in a modal role keeps the opened screen modal; any other role uses
            // a plain forward chain.
            val config = when (role) {
                is ScreenRole.Modal -> ScreenChainConfig.ForwardModal()
                else -> ScreenChainConfig.Forward()
            }
            // The subscription is added to compositeDisposable so it ends in onDestroy. The catch
            // handles only exceptions thrown synchronously while building or subscribing, and logs
            // them.
            intentHandler
                .handleUriWithDefaultHandler(requireContext(), router, url, null, config)
                .subscribe()
                .addTo(compositeDisposable)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun showErrorDialog(errorData: IErrorData) {
        // Any previous dialog is dismissed before the field is overwritten, so only one of these
        // message dialogs stays on screen.
        dialog?.dismiss()
        dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Plain(errorData.getUiDescription(requireContext())),
                false,
                DialogContentConfig {
                    title = IStringVO.Resource(R.string.err)
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }
            )
        )
        dialog?.show()
    }

    /**
     * Used for the three file upload rejections: each passes its own title resource together with
     * the content carried by the event.
     */
    private fun showDialog(caption: IStringVO, content: IStringVO) {
        dialog?.dismiss()
        dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                content,
                false,
                DialogContentConfig {
                    title = caption
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }
            )
        )
        dialog?.show()
    }

    private fun showUnknownFileExtension(ext: String) {
        dialog?.dismiss()
        dialog = router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.err_program_with_extension_not_found, ext),
                false,
                DialogContentConfig {
                    title = IStringVO.Resource(R.string.err)
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }
            )
        )
        dialog?.show()
    }

    fun showTicketCloseConfirmationDialog() {
        // This dialog is not stored in the dialog field, so other dialogs do not dismiss it; its
        // primary button asks the view model to close the ticket.
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.ticket_close_content),
                config = DialogContentConfig {
                    title = IStringVO.Resource(R.string.ticket_close_title)
                    addPrimaryButton(IStringVO.Resource(R.string.tickets_action_close_3)) {
                        viewModel.closeTicket()
                    }
                }
            )
        ).show()
    }
}
