/*
 * Shows a ticket-template screen as an Epoxy list built from view objects that the view model
 * emits, and turns taps and typing in that list into view-model calls, picker screens, camera or
 * gallery flows, and dialogs. Data goes one way: a TicketTemplatesViewDelegate created in
 * onViewStateRestored forwards view-model events to this fragment. updateTicketTemplates maps each
 * view object type to a widget model, and the widget callbacks send user input back to the view
 * model. Shared state is tempFile, the camera's target file, and disposables, which holds Rx
 * subscriptions until onDestroy. footerViewDelegate is lateinit and is read whenever a FooterVO is
 * rendered, so setupUi must run before the first footer item arrives.
 */
package com.meldalor.tickets.impl.fon.ui.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.capturePhoto
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.pickFile
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.native_content.widget.user_pages.INativeContentBuilder
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentListItemWidget_
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextVO
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextWidget
import com.solrerix.ui.native_content.widget.user_pages.NativeContentTextWidget_
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.ui.viewholder.SimpleTextEpoxyModel_
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.commons.ui.delegate.ITicketTemplatesViewDelegate
import com.meldalor.tickets.commons.ui.delegate.TicketTemplatesViewDelegate
import com.meldalor.tickets.commons.ui.vo.DeleteTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.TemplateDescriptionVO
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO
import com.meldalor.tickets.commons.ui.vo.TemplateHtmlTextVO
import com.meldalor.tickets.commons.ui.vo.TemplateItemVO
import com.meldalor.tickets.commons.ui.vo.TemplateSimpleDescriptionVO
import com.meldalor.tickets.commons.ui.vo.TicketCreatedVO
import com.meldalor.tickets.commons.ui.vo.TicketDeletedVO
import com.meldalor.tickets.impl.fon.R
import com.meldalor.tickets.impl.fon.ui.viewmodel.ITicketTemplatesViewModel
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketTemplateItemsViewModel
import com.meldalor.tickets.impl.fon.ui.widget.DeleteTicketWidget_
import com.meldalor.tickets.impl.fon.ui.widget.SubmitTicketWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateDescriptionWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldAdditionalInfoWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldBetWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldClubWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldDateTimeWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldHtmlTextWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldOperationWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFieldPromoWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFileAttachmentWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateItemWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateSimpleDescriptionWidget_
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject

/**
 * Hilt injects intentHandler and clock. viewModel, router, role, rxScopeProvider and appMetaInfo
 * are used here without being declared, so they come from the superclass.
 */
@AndroidEntryPoint
class TicketTemplatesFragment : Hilt_TicketTemplatesFragment<ITicketTemplatesViewModel>() {

    /**
     * Concrete view model class paired with the ITicketTemplatesViewModel type argument of the
     * superclass.
     */
    override val viewModelClass = TicketTemplateItemsViewModel::class

    companion object {
        /**
         * Stores the payload as a Parcelable in the arguments bundle under "payload". The
         * framework restores arguments when it recreates a fragment, so the payload survives
         * recreation.
         */
        fun instantiate(payload: TicketTemplatesPayload.Normal): TicketTemplatesFragment {
            return TicketTemplatesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }

    /**
     * Read from the arguments through getPayload; only the Normal variant is accepted, which is
     * the type instantiate stores.
     */
    val payload: TicketTemplatesPayload.Normal by getPayload()

    //region Stages.
    private lateinit var footerViewDelegate: IFooterViewDelegate
    //endregion

    @Inject
    lateinit var intentHandler: IIntentHandler
    /**
     * Reassigned every time onViewStateRestored runs, so each new view gets a fresh delegate bound
     * to its own view lifecycle.
     */
    private var ticketTemplatesDelegate: ITicketTemplatesViewDelegate? = null
    /**
     * Camera target file. pickFile creates it on first use, and it is replaced after each
     * successful capture. After a failed or cancelled capture the same file is reused.
     */
    private var tempFile: File? = null
    /**
     * Collects subscriptions from link handling and the camera and file pickers. It is cleared
     * only in onDestroy, not when the view is destroyed, so these subscriptions can outlive a
     * single view.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var clock: IClock

    /**
     * Registered as a field initializer because Android requires activity-result launchers to be
     * registered before the fragment is created. Nothing happens when success is false, so
     * tempFile stays as it is.
     */
    private val getPhoto = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success) {
            tempFile?.let { viewModel.attachFile(it) }
            // A new file is made after attaching, so the next photo is written to a new path
            // instead of over the file just given to the view model.
            createNewTempFile()
        }
    }

    /**
     * Every gallery result, whatever its result code, goes through resolveFiles, and the resulting
     * files are handed to attachFiles in a single call.
     */
    private val getFilesContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.attachFiles(requireActivity().resolveFiles(result))
    }

    //region View.
    override fun toolbarParams(): ToolbarParams {
        // The title comes from the view model, not from the payload.
        return ToolbarParams(
            title = viewModel.toolbarTitle,
        )
    }

    /**
     * Assigned in createUi; updateTicketTemplates reads it, so no list update can be rendered
     * before the view is created.
     */
    private lateinit var ticketTemplatesRcv: EpoxyRecyclerView

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.f_ticket_templates, container, false).apply {
            ticketTemplatesRcv = findViewById(R.id.ticket_templates_rcv)
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        // Built with viewLifecycleOwner, so it needs an existing view and belongs to this view's
        // lifecycle. A new delegate replaces the old one each time the view is recreated.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner,
        )
    }

    /**
     * Observation starts here, after any saved view state has been restored, and it is tied to
     * viewLifecycleOwner.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Forwards the view model's events to this screen.
        ticketTemplatesDelegate = object : TicketTemplatesViewDelegate(viewModel) {
            override fun updateTicketTemplates(items: List<IViewObject>) =
                this@TicketTemplatesFragment.updateTicketTemplates(items)

            override fun handleTicketCreated(vo: TicketCreatedVO) =
                this@TicketTemplatesFragment.handleTicketCreated(vo)

            override fun handleTicketDeleted(vo: TicketDeletedVO) =
                this@TicketTemplatesFragment.handleTicketDeleted(vo)

            override fun showSimpleError(errorData: IErrorData) =
                this@TicketTemplatesFragment.showSimpleError(errorData)

            override fun showFileAttachError() =
                this@TicketTemplatesFragment.showFileAttachError()
        }.apply {
            // Passing viewLifecycleOwner instead of the fragment ties observation to the view, so
            // events stop arriving once the view is destroyed and ticketTemplatesRcv is no longer
            // current.
            observe(viewLifecycleOwner)
        }
    }

    /**
     * Rebuilds the whole model list on each emission, and Epoxy diffs the new list against the old
     * one by id. Ids must therefore be stable and unique within one list. A template with id 7
     * becomes "template_7" and a field with fieldId "7" becomes "field_7", so the prefixes keep
     * them apart. Types with fixed ids, such as "template_description", "LoadingVO" or "error",
     * can appear at most once per list without colliding.
     */
    private fun updateTicketTemplates(items: List<IViewObject>) {
        // Runs the block and replaces the current models with the ones added to this controller
        // through addTo(this).
        ticketTemplatesRcv.withModels {
            for (templateItem in items) {
                // This when is a statement with no else branch, so an item of any type not listed
                // adds no model and is skipped silently.
                when (templateItem) {
                    is TemplateItemVO -> TemplateItemWidget_()
                        .id("template_${templateItem.id}")
                        .acceptState(templateItem)
                        .onTemplateItemClickListener(viewModel::onTemplateItemClick)
                        .addTo(this)

                    is SimpleTextVO -> SimpleTextEpoxyModel_()
                        .id(templateItem.id)
                        .viewObject(templateItem)
                        .textStyle(R.style.Widget_Betting_Text_Medium_14_ColorGrey_900_100)
                        .horizontalMargin(ticketTemplatesRcv.dip(16))
                        .addTo(this)

                    is NativeContentTextVO -> NativeContentTextWidget_()
                        .id(templateItem.id)
                        .viewObject(templateItem)
                        .horizontalPadding(requireContext().dip(16))
                        .onLinkClickListener(::onLinkClickListener)
                        .addTo(this)

                    is NativeContentListItemVO -> NativeContentListItemWidget_()
                        .id(templateItem.id)
                        .viewObject(templateItem)
                        .horizontalPadding(requireContext().dip(16))
                        .nativeContentBuilder(getNativeContentBuilder())
                        .addTo(this)

                    is TemplateFieldVO -> {
                        // Calling ensureExhaustive on the result makes this when an expression
                        // over TemplateFieldVO, so adding a new subtype without a branch here
                        // stops compiling instead of being skipped at run time.
                        when (templateItem) {
                            is TemplateFieldVO.Bet -> {
                                // Bet fields are the only widgets that get the injected clock.
                                // Expanding a coupon goes straight to the view model, while
                                // picking a bet opens a picker screen through pickBet.
                                TemplateFieldBetWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onCouponExpandedListener(viewModel::toggleCouponExpanded)
                                    .onPickBetClickListener(::pickBet)
                                    .clock(clock)
                                    .addTo(this)
                            }
                            is TemplateFieldVO.Club -> {
                                // Club, Operation and Promo fields follow the same pattern: the
                                // widget reports its fieldId and a picker screen is opened for it.
                                TemplateFieldClubWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onPickClubClickListener(::pickClub)
                                    .addTo(this)
                            }
                            is TemplateFieldVO.Operation -> {
                                TemplateFieldOperationWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onPickOperationClickListener(::pickOperation)
                                    .addTo(this)
                            }
                            is TemplateFieldVO.DateTime -> {
                                // Date and time selection is handled inside the widget and
                                // reported directly to the view model; no screen is opened.
                                TemplateFieldDateTimeWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onSelectDateTimeClickListener(viewModel::notifyOnDateTimeSelected)
                                    .addTo(this)
                            }
                            is TemplateFieldVO.Promo -> {
                                TemplateFieldPromoWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onPickPromoClickListener(::pickPromo)
                                    .addTo(this)
                            }
                            is TemplateFieldVO.AdditionalInfo -> {
                                // Each text change is reported together with the field it belongs
                                // to, and this fragment keeps no copy of the text.
                                TemplateFieldAdditionalInfoWidget_()
                                    .id("field_${templateItem.fieldId}")
                                    .acceptState(templateItem)
                                    .onTextChangedListener(viewModel::notifyOnTextChange)
                                    .addTo(this)
                            }
                        }.ensureExhaustive()
                    }

                    is TemplateFileAttachmentVO -> TemplateFileAttachmentWidget_()
                        .id("template_file_attachment")
                        .acceptState(templateItem)
                        .onAttachFileListener(::pickFile)
                        .onRemoveFileListener(viewModel::removeFile)
                        .addTo(this)

                    is TemplateDescriptionVO -> TemplateDescriptionWidget_()
                        .id("template_description")
                        .acceptState(templateItem)
                        .onTextChangedListener(viewModel::notifyOnDescriptionTextChange)
                        .addTo(this)

                    is TemplateSimpleDescriptionVO -> TemplateSimpleDescriptionWidget_()
                        .id("template_simple_description")
                        .acceptState(templateItem)
                        .addTo(this)

                    is TemplateHtmlTextVO -> TemplateFieldHtmlTextWidget_()
                        .id("template_html")
                        .acceptState(templateItem)
                        .addTo(this)

                    is DeleteTicketButtonVO -> DeleteTicketWidget_()
                        .id(templateItem.id)
                        .acceptState(templateItem)
                        .onDeleteTicketClickListener(::deleteTicket)
                        .addTo(this)

                    is SubmitTicketButtonVO -> SubmitTicketWidget_()
                        .id(templateItem.id)
                        .acceptState(templateItem)
                        .onSubmitTicketClickListener(viewModel::submitTicket)
                        .addTo(this)

                    is LoadingVO -> LoadingEpoxyModel_()
                        .id("LoadingVO")
                        .addTo(this)

                    is DividerVO -> DividerWidget_()
                        .id(templateItem.id)
                        .acceptState(templateItem)
                        .addTo(this)

                    is ProblemStateVO -> ProblemStateWidget_()
                        .id("error")
                        .acceptState(templateItem)
                        .onRetryCallback { viewModel.requestData() }
                        .addTo(this)

                    is FooterVO -> FooterWidget_()
                        .id(templateItem.id)
                        .viewObject(templateItem)
                        .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                        .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                        .addTo(this)
                }
            }
        }
    }
    //endregion

    //region Utils.
    private fun getNativeContentBuilder(): INativeContentBuilder {
        // Returns a new builder on every call, and each list-item model receives its own instance.
        // The container is emptied before children are added, so binding the same container again
        // does not duplicate views. Only NativeContentTextVO entries produce a view and any other
        // entry is dropped. Padding is 16dp when addHorizontalPadding is true and 0 otherwise.
        return INativeContentBuilder { context, container, content, addHorizontalPadding ->
            val horizontalPadding =
                if (addHorizontalPadding) context.dip(16)
                else 0
            container.removeAllViews()
            content.forEach {
                val viewToAdd = when (it) {
                    is NativeContentTextVO ->
                        NativeContentTextWidget(context).apply {
                            // afterPropsSet is called by hand because this widget is built
                            // directly in code and not bound through an Epoxy model.
                            setViewObject(it)
                            setHorizontalPadding(horizontalPadding)
                            setOnLinkClickListener(this@TicketTemplatesFragment::onLinkClickListener)
                            afterPropsSet()
                        }
                    else -> null
                }
                // Null results from unsupported content types are not added.
                viewToAdd?.let(container::addView)
            }
        }
    }
    //endregion

    //region Click Callbacks.
    private fun onLinkClickListener(link: String) {
        // Links the intent handler can route are handled in the app. Any other link opens in the
        // internal web screen, so every link leads somewhere.
        val uri = Uri.parse(link)
        if (intentHandler.uriCanBeHandled(uri)) {
            // Passes the nullable context rather than requireContext. The subscription is kept in
            // disposables so onDestroy can clear it.
            intentHandler.handleUriWithDefaultHandler(context, router, link).subscribe().addTo(disposables)
        } else {
            router.openScreen(WebPayload.internal(link))
        }
    }

    /**
     * The dialog title includes the new ticket id. The primary button opens that ticket.
     * Dismissing or cancelling the dialog both call router.back, so this screen closes either way.
     */
    private fun handleTicketCreated(vo: TicketCreatedVO) {
        router.obtainDialog(SimpleMessageContentCreator(
            message = IStringVO.Resource(R.string.ticket_created_content),
            false,
            config = DialogContentConfig.Builder().apply {
                setTitle(IStringVO.Resource(R.string.ticket_created_title, vo.ticketId))
                addPrimaryButton(IStringVO.Resource(R.string.ticket_created_action_to_ticket)) {
                    // When this screen is shown as a modal it exits first, so the ticket screen
                    // does not open on top of the finished form.
                    if (role is ScreenRole.Modal) {
                        router.exit()
                    }
                    router.openScreen(TicketPayload(vo.ticketId)) { }
                }
                addSimpleDismissButton { router.back() }
                setDoOnCancel { router.back() }
            }.build(),
        )).show()
    }

    /**
     * A deleted ticket just closes this screen.
     */
    private fun handleTicketDeleted(vo: TicketDeletedVO) {
        router.back()
    }

    /**
     * The keyboard is hidden before the view model decides, and whatever goBack returns is passed
     * back as this method's result.
     */
    override fun handleBackPressed(): Boolean {
        requireActivity().hideKeyboard()
        return viewModel.goBack()
    }

    /**
     * Clearing the subscriptions before super also cancels pending camera and picker work that was
     * started from the dialogs.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
    //endregion

    //region Pickers.
    private fun pickBet(fieldId: String) {
        // The four pickers differ only in payload type. Each passes the fieldId with the same
        // "template_field_picked_value" string, so the fieldId is what tells the fields apart.
        router.openScreen(
            payload = BettingHistoryPayload(BettingHistoryPayload.Picker(fieldId, "template_field_picked_value")),
            config = { },
        )
    }

    private fun pickOperation(fieldId: String) {
        router.openScreen(
            payload = OperationsPayload(OperationsPayload.Picker(fieldId, "template_field_picked_value")),
            config = { },
        )
    }

    private fun pickClub(fieldId: String) {
        router.openScreen(
            payload = ClubsPayload(ClubsPayload.Picker(fieldId, "template_field_picked_value")),
            config = { },
        )
    }

    private fun pickPromo(fieldId: String) {
        router.openScreen(
            payload = PromosPayload(PromosPayload.Picker(fieldId, "template_field_picked_value")),
            config = { },
        )
    }

    /**
     * Shows a chooser dialog with camera and gallery buttons. The camera reuses the current
     * tempFile or creates one. For the camera, both the error case and the rationale case show the
     * camera-permission dialog. The gallery allows several files at once and shows the file-attach
     * error when the picker fails or nothing is picked. Both subscriptions go into disposables.
     */
    private fun pickFile() {
        router.obtainDialog(
            SimpleMessageContentCreator(message = null, config = DialogContentConfig.Builder().apply {
                addSecondaryButton(IStringVO.Resource(R.string.tickets_tickets_dialog_action_camera)) {
                    (requireActivity() as AppCompatActivity).capturePhoto(
                        file = tempFile ?: createNewTempFile(),
                        getPhotoContract = getPhoto,
                        onError = { showNoCameraPermissionError() },
                        onShowRationale = { showNoCameraPermissionError() },
                        applicationId = appMetaInfo.applicationId,
                    ).addTo(disposables)
                }

                addSecondaryButton(IStringVO.Resource(R.string.tickets_tickets_dialog_action_gallery)) {
                    requireActivity().pickFile(
                        getFilesContract = getFilesContract,
                        onError = { showFileAttachError() },
                        onShowRationale = this@TicketTemplatesFragment::showNoFilesPermissionError,
                        onNothingPicked = { showFileAttachError() },
                        isMultipickEnabled = true,
                    ).addTo(disposables)
                }
            }.build()),
        ).show()
    }

    /**
     * File.createTempFile adds a random part between "tempFile" and ".jpg" and throws IOException
     * if the cache directory cannot be written. The new file is also stored in tempFile as a side
     * effect, which is why the camera callback can use it directly.
     */
    private fun createNewTempFile(): File {
        return File.createTempFile(
            "tempFile",
            ".jpg",
            requireActivity().cacheDir,
        ).also { tempFile = it }
    }

    //endregion

    //region Dialogs.
    private fun showSimpleError(errorData: IErrorData) {
        // The message is the error's own description resolved against the current context, wrapped
        // as plain text. The title is a fixed resource.
        val context = requireContext()
        router.obtainDialog(
            // Предложение обратиться в тп:
            SimpleErrorWithContactsContentCreator(
                context = context,
                message = IStringVO.Plain(errorData.getUiDescription(context)),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.err))
                }.build(),
            ),
        ).show()
    }

    /**
     * The three file dialogs share one title resource and an OK button, and differ only in their
     * message resource.
     */
    private fun showFileAttachError() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_file_upload_unknown_error_desc),
                false,
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.err_file_upload_unknown_error_title))
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }.build(),
            ),
        ).show()
    }

    private fun showNoCameraPermissionError() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_capture_photo_permission_error_desc),
                false,
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.err_file_upload_unknown_error_title))
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }.build(),
            ),
        ).show()
    }

    private fun showNoFilesPermissionError() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.err_file_upload_permission_error_desc),
                false,
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.err_file_upload_unknown_error_title))
                    addSimpleDismissButton(IStringVO.Resource(R.string.general_ok))
                }.build(),
            ),
        ).show()
    }

    /**
     * Asks for confirmation first. Only the primary button calls viewModel.deleteTicket. When
     * deletion finishes, the delegate reports it through handleTicketDeleted, which closes the
     * screen.
     */
    private fun deleteTicket() {
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.ticket_delete_content),
                config = DialogContentConfig.Builder().apply {
                    setTitle(IStringVO.Resource(R.string.ticket_delete_title))
                    addPrimaryButton(IStringVO.Resource(R.string.action_delete)) { viewModel.deleteTicket() }
                    addSimpleDismissButton()
                }.build(),
            ),
        ).show()
    }
    //endregion
}
