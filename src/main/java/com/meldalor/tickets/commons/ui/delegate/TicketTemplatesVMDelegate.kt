/*
 * Drives the ticket templates screen from one path of template ids. Each new path picks the level
 * to show, and at a template the form relays (text fields, description, files, other field values)
 * combine with the footer state into the list posted to templateItems. requestData loads the tree,
 * and a draft when the payload names one, into allTemplates before it opens a path, because the
 * path stream reads allTemplates and draftTicketId when it emits. Clicks and goBack grow or shrink
 * the path, and rootDepth keeps goBack from going above the first opened level.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.tickets.api.domain.FullTicket
import com.meldalor.tickets.api.domain.TemplateField
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket
import com.meldalor.tickets.api.domain.TicketFieldValue
import com.meldalor.tickets.api.domain.repository.ITicketsRepository
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.commons.R
import com.meldalor.tickets.commons.ui.delegate.internal.CouponInfoToBetHistoryVoMapper
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateGroupMapper
import com.meldalor.tickets.commons.ui.delegate.mapper.ITicketTemplateMapper
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.commons.ui.vo.TicketCreatedVO
import com.meldalor.tickets.commons.ui.vo.TicketDeletedVO
import com.solrerix.domain.native_content.api.IParseMarkdownUC
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import java.io.File

/**
 * The ticket templates screen's state: the template tree opened level by level (a theme named by
 * the payload opens directly, a draft opens its template filled in), a template's form (fields,
 * description, files) and its sending as a published ticket, a draft's deletion.
 */
internal class TicketTemplatesVMDelegate(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    val ticketsRepository: ITicketsRepository,
    val ticketTemplateGroupMapper: ITicketTemplateGroupMapper,
    val ticketTemplateMapper: ITicketTemplateMapper,
    betHistoryItemMapper: CouponInfoToBetHistoryVoMapper,
    historyRepository: IHistoryRepositoryRx,
    val appMetaInfo: IAppMetaInfo,
    private val dateFormatFactory: IDateFormatFactory,
    currencyFormatter: ICurrencyFormatter,
    private val runtimeData: RuntimeData,
    contentRepository: IContentRepositoryRx,
    footerVMDelegate: IFooterVMDelegate,
    val parseMarkdownUC: IParseMarkdownUC,
    eventSubscriptionUC: IEventSubscriptionUC,
    private val appFeatures: IAppFeatures
) : BaseVMDelegate(schedulerProvider, scopesProvider), ITicketTemplatesVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Snapshot handed to a level's list builder: the whole tree, the item the path ends at (null
     * at the root) and the draft id at the moment the path was emitted.
     */
    class TemplateItemsInfo(
        val allTemplateItems: List<TemplateItem>,
        val currentTemplateItem: TemplateItem?,
        val draftId: String?
    )

    class BasicData(val tickets: List<Ticket>, val templates: List<TemplateItem>)

    /**
     * A loaded draft: its full ticket, its template's id, which pathTo looks up, and the tree to
     * look it up in.
     */
    class DraftInfo(val fullTicket: FullTicket, val templateId: String, val templateItems: List<TemplateItem>)

    /**
     * The screen cannot work without its payload, so a missing payload fails construction at once.
     */
    val payload = savedStateHandle.get<TicketTemplatesPayload.Normal>("payload")
        ?: throw UninitializedPropertyAccessException("${TicketTemplatesPayload.Normal::class.java.canonicalName} missing")

    override val templateItems = MutableLiveData<List<IViewObject>>()
    override val shouldShowBlockingProgress = MutableLiveData<Boolean>()
    override val ticketCreatedEvent = SingleLiveEvent<TicketCreatedVO>()
    override val ticketDeletedEvent = SingleLiveEvent<TicketDeletedVO>()
    override val error = SingleLiveEvent<IErrorData>()
    /**
     * Shown at the root; the path stream replaces it with the current item's caption and falls
     * back to it when the path ends nowhere.
     */
    override val toolbarTitle = MutableLiveData<IStringVO>(IStringVO.Resource(R.string.support_tickets_new_request))

    /**
     * Text field values keyed by field id. Like the other form relays it starts with a value, so
     * each relay has one as soon as a template opens.
     */
    val rxTextFieldValues = BehaviorRelay.createDefault<Map<String, String>>(emptyMap())
    val rxDescriptionText = BehaviorRelay.createDefault("")
    private val rxAttachedFiles = BehaviorRelay.createDefault<List<File>>(emptyList())
    /**
     * Other field values keyed by field id, held as their view objects (a date-time keeps its
     * millis and formatted text); fieldValues reads each by the type its template field expects.
     */
    private val rxFieldValues = BehaviorRelay.createDefault<Map<String, Any>>(emptyMap())

    /** The opened template ids from the root; empty shows the root level. */
    private val rxPath = BehaviorRelay.create<List<String>>()
    /**
     * Must be set before rxPath emits, since findItem and the path stream both read it.
     */
    private var allTemplates: List<TemplateItem> = emptyList()
    /**
     * Path length at which goBack stops: 0 for the root, more when a theme or draft was opened
     * directly.
     */
    private var rootDepth = 0
    /**
     * Set from the payload's draft or by the first save in submitTicket. While it is set, submit
     * updates this ticket instead of creating one, and deleteTicket deletes it.
     */
    private var draftTicketId: String? = null

    init {
        setScreen(ScreenKind.CONTACT_CENTER_TICKET_TEMPLATES)

        // rxPath has no initial value, so nothing is built here until requestData opens a path;
        // switchMap drops the previous level's stream on every new path.
        rxPath.switchMap { path ->
            val info = TemplateItemsInfo(allTemplates, path.lastOrNull()?.let(::findItem), draftTicketId)
            // postValue, as the path may be emitted off the main thread.
            toolbarTitle.postValue(info.currentTemplateItem?.let { IStringVO.Plain(it.caption) }
                ?: IStringVO.Resource(R.string.support_tickets_new_request))
            when (val item = info.currentTemplateItem) {
                // The root and group levels rebuild on each footer state; a template's form
                // rebuilds on any change of its four relays or the footer.
                null -> rxFooterState.map(AllTemplatesWithFooter(this, info))
                is TemplateItem.Group -> rxFooterState.map(GroupTemplatesWithFooter(this, info))
                is TemplateItem.Template -> Observable.combineLatest(
                    rxTextFieldValues, rxDescriptionText, rxAttachedFiles, rxFieldValues, rxFooterState,
                    TemplateCombiner<Map<String, String>, String, List<File>, Map<String, Any>, FooterState,
                        FallibleInstance<List<IViewObject>>>(this, null, info, appFeatures)
                )
            }
        }
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribe(HandleTemplateItemsRef(this)) { handleTemplateItems(it.asFallibleInstance()) }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Posts a loading item first. Both branches end in openPath, or on any failure in a problem
     * state.
     */
    override fun requestData() {
        templateItems.postValue(listOf(LoadingVO))
        val draftId = payload.draftTicketId
        if (draftId != null) {
            // A draft needs both the template tree and its full ticket, so the two loads run
            // together and either failure shows the problem state.
            Single.zip(ticketsRepository.getTemplates(true), ticketsRepository.getTicket(draftId),
                BiFunction(DraftInfoCombiner))
                .subscribe({ result ->
                    when (result) {
                        is FallibleInstance.Success -> {
                            // The order matters: tree and draft id first, then the form filled,
                            // then the path, so the form level is built from the draft's values
                            // and the loaded tree.
                            allTemplates = result.instance.templateItems
                            draftTicketId = draftId
                            FillFormFromDraft(this).invoke(result.instance.fullTicket.asFallibleInstance())
                            // If the draft's template is not in the tree, the root opens with
                            // rootDepth 0.
                            openPath(pathTo(allTemplates, result.instance.templateId).orEmpty())
                        }
                        is FallibleInstance.Error -> handleTemplateItems(FallibleInstance.Error(result.errorData))
                    }
                }, { handleTemplateItems(it.asFallibleInstance()) })
                .addTo(scopesProvider.onClearDisposables)
        } else {
            Single.zip(ticketsRepository.getTickets(), ticketsRepository.getTemplates(true),
                BiFunction(OpenRootTemplatesFunction))
                .subscribe({ result ->
                    when (result) {
                        is FallibleInstance.Success -> {
                            allTemplates = result.instance.templates
                            // A theme name picks the first template of that name anywhere in the
                            // tree. For example, template t under group g opens path [g, t] with
                            // rootDepth 2, so goBack leaves the screen at once.
                            val themeId = payload.themeName?.let { name ->
                                allTemplates.flatten().firstOrNull { it is TemplateItem.Template && it.name == name }?.id
                            }
                            // No theme, or a name that matches no template, opens the root.
                            openPath(themeId?.let { pathTo(allTemplates, it) }.orEmpty())
                        }
                        is FallibleInstance.Error -> handleTemplateItems(FallibleInstance.Error(result.errorData))
                    }
                }, { handleTemplateItems(it.asFallibleInstance()) })
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    /** A theme or draft opened directly goes back out of the screen, not up its tree. */
    private fun openPath(path: List<String>) {
        // Recorded before the emit, so goBack already sees the new depth when the level shows.
        rootDepth = path.size
        rxPath.accept(path)
    }

    /**
     * An error becomes one problem-state item with a retry button, whose title reads the error's
     * message when it is rendered.
     */
    fun handleTemplateItems(instance: FallibleInstance<List<IViewObject>>) {
        when (instance) {
            is FallibleInstance.Success -> templateItems.postValue(instance.instance)
            is FallibleInstance.Error -> templateItems.postValue(listOf(
                ProblemStateVO(
                    title = IStringVO.Callback { instance.errorData.getMessage(it) },
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.action_retry)
                )
            ))
        }
    }

    /**
     * Only an enabled footer adds items, with a top divider; any other footer state adds none.
     */
    fun createFooter(footerState: FooterState): List<IViewObject> =
        if (footerState is FooterState.Enabled) footerState.toVoWithTopDivider() else emptyList()

    /**
     * Replaces the text and date-time maps with the draft's values, dropping any earlier entries;
     * each date-time is formatted again for display.
     */
    fun fillFormFromDraft(fullTicket: FullTicket) {
        rxDescriptionText.accept(fullTicket.ticket.description)
        rxTextFieldValues.accept(fullTicket.fields.filterIsInstance<TicketFieldValue.AdditionalInfo>()
            .associate { it.fieldId to it.text })
        rxFieldValues.accept(fullTicket.fields.filterIsInstance<TicketFieldValue.DateTime>()
            .associate { it.fieldId to dateTimeValue(it.timeMillis) })
    }

    override fun onTemplateItemClick(id: String) {
        // Appends the clicked id to the current path; before any path is opened the click does
        // nothing.
        rxPath.value?.let { rxPath.accept(it + id) }
    }

    /** The field shows the picked coupon's marker only, so there are no details to expand. */
    override fun toggleCouponExpanded(marker: String) {}

    override fun notifyOnDateTimeSelected(fieldId: String, timeMillis: Long) {
        // Adding the pair replaces any earlier value for the same field.
        rxFieldValues.accept(rxFieldValues.value.orEmpty() + (fieldId to dateTimeValue(timeMillis)))
    }

    override fun notifyOnTextChange(fieldId: String, text: String) {
        // An unchanged text is not re-emitted, so the form is not rebuilt for it.
        if (rxTextFieldValues.value?.get(fieldId) != text) {
            rxTextFieldValues.accept(rxTextFieldValues.value.orEmpty() + (fieldId to text))
        }
    }

    override fun notifyOnDescriptionTextChange(text: String) {
        if (rxDescriptionText.value != text) rxDescriptionText.accept(text)
    }

    override fun attachFile(file: File) = attachFiles(listOf(file))

    override fun attachFiles(files: List<File>) {
        // Files are appended in order, and the same file can be attached twice.
        rxAttachedFiles.accept(rxAttachedFiles.value.orEmpty() + files)
    }

    override fun removeFile(file: File) {
        // List minus an element drops only its first occurrence, so a file attached twice stays
        // attached once.
        rxAttachedFiles.accept(rxAttachedFiles.value.orEmpty() - file)
    }

    /**
     * Saves first, updating the draft or creating a ticket, then publishes the saved ticket's id.
     * That id is kept as draftTicketId before publishing, so if publishing fails a retry updates
     * the same ticket instead of creating a second one. A failed save skips publishing and reaches
     * the same error posting.
     */
    override fun submitTicket() {
        // Works only while the path ends at a template; otherwise it returns without any call.
        val template = rxPath.value?.lastOrNull()?.let(::findItem) as? TemplateItem.Template ?: return
        val description = rxDescriptionText.value.orEmpty()
        val files = rxAttachedFiles.value.orEmpty()
        // Built from the relays at call time, not from the rendered list.
        val fields = fieldValues(template)
        (draftTicketId?.let { ticketsRepository.updateTicket(it, description, fields, files) }
            ?: ticketsRepository.createTicket(template.name, description, fields, files))
            .flatMap { saved ->
                when (saved) {
                    is FallibleInstance.Success -> ticketsRepository.publishTicket(saved.instance.id.also { draftTicketId = it })
                    is FallibleInstance.Error -> Single.just(saved)
                }
            }
            .doOnSubscribe(ShowBlockingProgress(false, this))
            .doFinally { shouldShowBlockingProgress.postValue(false) }
            .subscribe({ result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        // Sets the shared "ticket_created" runtime entry; deleteTicket sets the
                        // same key.
                        runtimeData["ticket_created"] = true
                        ticketCreatedEvent.postValue(TicketCreatedVO(result.instance.id))
                    }
                    is FallibleInstance.Error -> error.postValue(result.errorData)
                }
            }, CreateTicketErrorHandler(false, this))
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun deleteTicket() {
        // Without a known draft id the call does nothing.
        val ticketId = draftTicketId ?: return
        // Progress is hidden in doFinally, so it goes away on success, failure or disposal alike.
        ticketsRepository.deleteTicket(ticketId)
            .doOnSubscribe(ShowBlockingProgress(false, this))
            .doFinally { shouldShowBlockingProgress.postValue(false) }
            .subscribe({ result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        runtimeData["ticket_created"] = true
                        // The event carries the id captured when the call was made.
                        ticketDeletedEvent.postValue(TicketDeletedVO(ticketId))
                    }
                    is FallibleInstance.Error -> error.postValue(result.errorData)
                }
            }, CreateTicketErrorHandler(false, this))
            .addTo(scopesProvider.onClearDisposables)
    }

    /** Goes up one level of the tree (a template's form is cleared); at the opened level, leaves. */
    override fun goBack(): Boolean {
        val path = rxPath.value ?: return false
        // With rootDepth 0 and path [g, t], goBack gives [g] and clears the form, then gives [],
        // then returns false so the screen itself goes back.
        if (path.size <= rootDepth) return false
        // Leaving a template empties every form relay, so the next template starts blank; leaving
        // a group keeps them.
        if (findItem(path.last()) is TemplateItem.Template) {
            rxTextFieldValues.accept(emptyMap())
            rxDescriptionText.accept("")
            rxAttachedFiles.accept(emptyList())
            rxFieldValues.accept(emptyMap())
        }
        rxPath.accept(path.dropLast(1))
        return true
    }

    private fun fieldValues(template: TemplateItem.Template): List<TicketFieldValue> {
        val texts = rxTextFieldValues.value.orEmpty()
        val values = rxFieldValues.value.orEmpty()
        // Fields without a usable value are left out: an empty text, a stored value of another
        // type, and every promo field.
        return template.fields.mapNotNull { field ->
            when (field) {
                is TemplateField.AdditionalInfo -> texts[field.fieldId]?.takeIf { it.isNotEmpty() }
                    ?.let { TicketFieldValue.AdditionalInfo(field.fieldId, field.caption, it) }
                is TemplateField.DateTime -> (values[field.fieldId] as? TemplateFieldVO.DateTime.Value)
                    ?.let { TicketFieldValue.DateTime(field.fieldId, field.caption, it.timeMillis) }
                is TemplateField.Bet -> (values[field.fieldId] as? TemplateFieldVO.Bet.SelectedValue)
                    ?.let { TicketFieldValue.Bet(field.fieldId, it.marker) }
                is TemplateField.Club -> (values[field.fieldId] as? TemplateFieldVO.Club.SelectedValue)
                    ?.let { TicketFieldValue.Club(field.fieldId, it.clubId) }
                is TemplateField.Operation -> (values[field.fieldId] as? TemplateFieldVO.Operation.SelectedValue)
                    ?.let { TicketFieldValue.Operation(field.fieldId, it.saldoId, it.operationId) }
                is TemplateField.Promo -> null
            }
        }
    }

    /**
     * Keeps the millis for sending and the date-time-with-year text for display.
     */
    private fun dateTimeValue(timeMillis: Long) =
        TemplateFieldVO.DateTime.Value(timeMillis, dateFormatFactory.dateTimeWithYear.format(timeMillis))

    /**
     * Searches the whole tree in flatten's order; if ids repeat, the first one found wins.
     */
    private fun findItem(id: String): TemplateItem? = allTemplates.flatten().firstOrNull { it.id == id }

    /**
     * Pre-order: each item comes before its group's children, so [G(children [T1]), T2] gives [G,
     * T1, T2].
     */
    private fun List<TemplateItem>.flatten(): List<TemplateItem> =
        flatMap { listOf(it) + ((it as? TemplateItem.Group)?.children?.flatten() ?: emptyList()) }

    /**
     * Gives the ids from the top level down to the item, inclusive; T inside G2 inside G1 gives
     * [G1, G2, T]. It returns null when the id is absent, which callers turn into the root path.
     */
    private fun pathTo(items: List<TemplateItem>, id: String): List<String>? {
        items.forEach { item ->
            if (item.id == id) return listOf(id)
            // The first matching child path returns at once, prefixed with this group's id.
            if (item is TemplateItem.Group) pathTo(item.children, id)?.let { return listOf(item.id) + it }
        }
        return null
    }
}
