/*
 * Drives the withdrawal screen: it decides whether to show a blocking problem state, a promo
 * blocker or the list of withdrawal facilities, and it loads and maps the form for the selected
 * facility. When the payload already carries a form, the facility list is hidden and that form is
 * mapped once; otherwise facilities are requested and data flows from facilities to the selected
 * facility, then to a root form request, then to the mapped form in withdrawalFormState. The init
 * block sets up all subscriptions before the first facility request. State shared across these
 * steps lives in selectedFacilityId, hasRetrievedFacilities and two relays for leaving-promo
 * status and cancelled promo ids. Every subscription is disposed through
 * scopesProvider.onClearDisposables.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.filterSome
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.ext.isNullOrZero
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.filterSuccess
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.meldalor.restrictions.api.fon.domain.data.hasRestriction
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyProgressesUC
import com.meldalor.loyalty.api.domain.usecase.ILoyaltyWithdrawalBlockersUC
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IWithdrawalFormUC
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.LeavingPromoStatus
import com.meldalor.payments.commons.ui.state.WithdrawalBlockedContent
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.mapper.WithdrawalMapper
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch

/**
 * Router events, payment data accumulation, footer state and child communicator calls are
 * delegated to the injected objects, so their members are reachable directly on this view model.
 */
internal class WithdrawalViewModel(
    private val payload: WithdrawalPayload,
    private val router: IPaymentRouter,
    private val dataAccumulator: IPaymentDataAccumulator.Withdrawal,
    private val paymentCommunicator: IPaymentCommunicator,
    private val withdrawalFacilitiesUC: IWithdrawalFacilitiesUC,
    private val loyaltyWithdrawalBlockersUC: ILoyaltyWithdrawalBlockersUC,
    private val withdrawalFormUC: IWithdrawalFormUC,
    private val withdrawalProblemStateFromContentUC: PaymentProblemStateFromContentUC,
    private val profileWatcher: IProfileController.Watcher,
    private val restrictionWatcher: IRestrictionsController.Watcher,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val currencyFormatter: ICurrencyFormatter,
    private val verificationRestrictionProblemStateCreator: IVerificationRestrictionProblemStateCreator,
    private val identTicketUC: IIdentTicketUC,
    private val contentRepository: IContentRepositoryRx,
    private val localeManager: ILocaleManager,
    private val appMetaInfo: IAppMetaInfo,
    private val sessionWatcher: ISessionController.Watcher,
    private val intentHandler: IIntentHandler,
    private val profileSettingsController: IProfileSettingsController,
    private val addCardEventUC: IAddCardEventUC,
    private val footerVMDelegate: IFooterVMDelegate,
    internal val appFeatures: IAppFeatures,
    private val loyaltyProgressesUC: ILoyaltyProgressesUC,
    internal val zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider), IWithdrawalViewModel,
    IPaymentRouterEventProducer by router,
    IPaymentDataAccumulator.Withdrawal by dataAccumulator,
    IFooterVMDelegate by footerVMDelegate,
    IPaymentCommunicator.Child by paymentCommunicator.child {

    // Set on the first Data state so the automatic facility selection runs only once; later
    // reloads (card added, card edited, promo left) keep whatever selection the facilities use
    // case reports.
    private var hasRetrievedFacilities = false
    // Set to true only in onRedirectUrlOpenedFromBlockedState and never reset here; internal
    // visibility lets other code in the module read it.
    internal var redirectUrlWasOpened = false
    // Written in the selected-facility chain on the computation scheduler and read by
    // retryFormRetrieval and the card callbacks; stays null until a facility is first selected.
    private var selectedFacilityId: String? = null

    // Output LiveData observed by the screen; the facility state is written with value on the UI
    // thread, while the form and error outputs use postValue.
    override val withdrawalFacilitiesState = MutableLiveData<WithdrawalFacilitiesState>()
    override val withdrawalFormState = MutableLiveData<List<IViewObject>>()
    override val withdrawalFacilityAddedToFavourites = MutableLiveData<String>()
    // One-shot navigation events, so a payload is delivered once and not replayed to a re-created
    // observer.
    override val navigationEvent = SingleLiveEvent<BaseScreenPayload>()
    override val restrictionWithTimerState = MutableLiveData<AlertWithTimerVO>()
    override val errorData = MutableLiveData<IErrorData>()

    // Both interactions are created once per view model and reused by every facility and form
    // request below.
    private val withdrawalFacilitiesInteraction = withdrawalFacilitiesUC.createInteraction()
    private val withdrawalFormInteraction = withdrawalFormUC.createInteraction()

    // None means no leave-promo operation to show; each accepted value re-renders the
    // promo-blocked state through the map in subscribeToFacilitiesChanges.
    private val rxLeavingPromoStatus = BehaviorRelay.createDefault<Optional<LeavingPromoStatus>>(None)

    // Ids of promos left successfully during this view model's life; matching blockers are
    // filtered out locally so the screen can unblock without waiting for the blockers stream to
    // change.
    private val rxCancelledPromoIds = BehaviorRelay.createDefault<List<String>>(emptyList())

    init {
        // Marks the screen kind before any request starts.
        setScreen(ScreenKind.WITHDRAWAL)
        // Loads withdrawal blockers, which feed the first combined source in
        // subscribeToFacilitiesChanges.
        loyaltyWithdrawalBlockersUC.requestOnce()
        subscribeToFacilitiesChanges(scopesProvider, schedulersProvider)
        subscribeToSelectedFacilityChanges(scopesProvider, schedulersProvider)
        subscribeToFormChanges(scopesProvider, schedulersProvider)

        // With a ready form in the payload no facility list is needed; otherwise the payload's
        // default payment system ident is passed as the preselection hint.
        if (payload.form == null) {
            requestFacilities(withdrawalPsIdent = payload.defaultPaymentSystemIdent)
        }

        // After a card is added the facilities are reloaded with no default id or ident, so the
        // new card can appear in the list.
        addCardEventUC.cardAddedSignal
            .subscribe {
                // Sets Loading through LiveData.value, so this relies on the signal arriving on
                // the main thread.
                requestFacilities()
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Builds the facility-area state from blockers, restrictions and session flags, or hides the
    // area when the payload carries its own form.
    private fun subscribeToFacilitiesChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider
    ) {
        // Same condition as in init, so the facility stream exists only when facilities are
        // actually requested.
        if (payload.form == null) {
            // combineLatest emits only after all six sources have emitted once; each of the three
            // session maps uses distinctUntilChanged so unrelated session changes do not restart
            // switchMap. The when below sets priority: video ident, then CPS lock, then
            // verification block, then withdrawal restriction, then promo blockers, then the plain
            // facility list. For example, a session with both a CPS lock and a verification block
            // shows only the CPS problem state. switchMap disposes the previous inner stream, so
            // the facility list stops updating while a block is shown.
            Observables.combineLatest(
                // Blockers of promos that were not left yet
                Observables.combineLatest(
                    loyaltyWithdrawalBlockersUC.rxWithdrawalBlockers,
                    rxCancelledPromoIds
                ) { blockers, cancelledPromoIds -> blockers.filter { it.promoId !in cancelledPromoIds } },
                restrictionWatcher.rxWithdrawalRestrictions.distinctUntilChanged().map { it.hasRestriction<Restriction.Withdrawal>() },
                sessionWatcher.rxSessionInfo.distinctUntilChanged().map { it.toNullable()?.restrictionTags?.isWithdrawalBlockedVerification == true },
                sessionWatcher.rxSessionInfo.distinctUntilChanged().map { it.toNullable()?.cps?.isLocked == true },
                sessionWatcher.rxSessionInfo.distinctUntilChanged().map { it.toNullable()?.videoIdentState.let { s -> s == SessionInfo.VideoIdentState.REQUIRED || s == SessionInfo.VideoIdentState.FAILED } },
                loyaltyProgressesUC.rxBonusFundsInGame.distinctUntilChanged()
            )
                .switchMap { (withdrawalBlockers, isWithdrawalRestricted, isWithdrawalBlockedVerification, isCpsLocked, isBlockedByVideoIdent, bonusFundsInGame) ->
                    when {
                        // A video identification state of REQUIRED or FAILED takes precedence over
                        // every other block.
                        isBlockedByVideoIdent -> withdrawalProblemStateFromContentUC.getVideoIdentProblemState()
                            .map { WithdrawalVideoIdentProblemMapper(this)(it) }
                            .toObservable()

                        // The timer alert is updated as a side effect before the content is mapped
                        // into a problem state.
                        isCpsLocked -> withdrawalProblemStateFromContentUC.getCpsProblemStateFromContent()
                            .doOnSuccess { WithdrawalCpsTimerAlertUpdater(this)(it) }
                            .map { WithdrawalCpsProblemStateMapper(it) }
                            .toObservable()

                        // Same pattern as the CPS branch, using the general problem-state content
                        // and the verification timer updater.
                        isWithdrawalBlockedVerification -> withdrawalProblemStateFromContentUC.getProblemStateFromContent()
                            .doOnSuccess { WithdrawalVerificationTimerAlertUpdater(this)(it) }
                            .map { WithdrawalVerificationProblemStateMapper(it) }
                            .toObservable()

                        // The title resource depends on the useBettingTermsV2 feature flag; the
                        // created state is then wrapped by the unavailable-state mapper.
                        isWithdrawalRestricted -> verificationRestrictionProblemStateCreator.createProblemStateVO(
                            if (appFeatures.useBettingTermsV2) IStringVO.Resource(R.string.payment_withdrawal_unavailable_title_2)
                            else IStringVO.Resource(R.string.payment_withdrawal_unavailable_title)
                        ).map { WithdrawalUnavailableProblemStateMapper(this)(it) }.toObservable()

                        // Only the last remaining blocker is shown; each change in leaving status
                        // rebuilds the state with the same blocker and bonus amount.
                        withdrawalBlockers.isNotEmpty() -> rxLeavingPromoStatus.map {
                            createState(
                                blocker = withdrawalBlockers.last(),
                                leavingStatus = it.toNullable(),
                                bonusFondsInGame = bonusFundsInGame.toNullable()
                            )
                        }

                        else -> createStateStream()
                    }
                }
                .subscribeOn(schedulersProvider.computationScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe { state ->
                    withdrawalFacilitiesState.value = state

                    // On the first Data state, the facility already marked selected wins, else
                    // firstFacilityId; if both are null nothing is selected and later Data states
                    // will not retry the selection.
                    if (state is WithdrawalFacilitiesState.Data && !hasRetrievedFacilities) {
                        hasRetrievedFacilities = true
                        val facilityId =
                            state.facilities.find { it.isSelected }?.id ?: state.firstFacilityId
                        if (facilityId != null) selectFacility(facilityId)
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
        } else {
            // With a payload form the facility area is hidden and no facility stream is created.
            withdrawalFacilitiesState.value = WithdrawalFacilitiesState.Hidden
        }
    }

    // Produces the form view objects either from the live form use case or from the payload form,
    // and publishes them re-emitted on footer changes.
    private fun subscribeToFormChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider
    ) {
        // The locale value is ignored, but its emission re-runs the mapper so texts follow a
        // locale change; favourite sums and the current accumulated amount are read on every
        // remap, and the alert content entry is fetched on each remap too.
        val form = if (payload.form == null) {
            Observable.combineLatest(
                withdrawalFormUC.rxWithdrawalForm,
                profileSettingsController.watcher.rxPaymentFavoriteSumsSettings,
                localeManager.rxLocale
            ) { withdrawalForm, paymentFavoriteSumsSettings, _ ->
                WithdrawalMapper(
                    appMetaInfo = appMetaInfo,
                    currencyFormatter = currencyFormatter,
                    appFeatures = appFeatures
                ).mapForm(
                    withdrawalForm,
                    contentRepository.getPreparedEntryByAlias(
                        alias = "paymentsAlert",
                        className = "Content.Setting"
                    ),
                    sponsorLogoProvider,
                    favouriteTeamFlagLoaderProvider,
                    paymentFavoriteSumsSettings.toNullable()?.favoriteWithdrawSum,
                    dataAccumulator.amount?.value
                )
            }
        } else {
            // Wraps the payload form into a Data resource with the payload's web view type and
            // null for the other fields, then maps it once with no favourite withdrawal sum.
            val withdrawalForm =
                WithdrawalForm.Data(null, payload.webViewType, payload.form, null).wrapIntoResource()
            Observable.just(
                WithdrawalMapper(
                    appMetaInfo = appMetaInfo,
                    currencyFormatter = currencyFormatter,
                    appFeatures = appFeatures
                ).mapForm(
                    withdrawalForm,
                    contentRepository.getPreparedEntryByAlias(
                        alias = "paymentsAlert",
                        className = "Content.Setting"
                    ),
                    sponsorLogoProvider,
                    favouriteTeamFlagLoaderProvider,
                    null,
                    dataAccumulator.amount?.value
                )
            )
        }

        // The footer value is dropped; combining with rxFooterState only makes the form list
        // re-emit whenever the footer state changes.
        Observables.combineLatest(
            form,
            rxFooterState
        ).map { (viewObjects, _) -> viewObjects }
            .subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { withdrawalFormState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Turns each reported facility selection into a fresh root-form request.
    private fun subscribeToSelectedFacilityChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider
    ) {
        // Only successful facility results with a selected entry pass; a list with no selected
        // facility emits nothing here.
        withdrawalFacilitiesUC.rxFacilities
            .filterSuccess()
            .map { facilities ->
                facilities.find { it.isSelected }.toOptional()
            }
            .filterSome()
            .subscribeOn(schedulersProvider.computationScheduler)
            .flatMapCompletable {
                // Runs before requestRootForm, so accumulated data from the previous facility is
                // cleared and the new name and id are stored before the new form arrives.
                Completable.fromAction {
                    dataAccumulator.clearData()
                    dataAccumulator.facilityName = it.name
                    selectedFacilityId = it.id
                }.andThen(
                    withdrawalFormInteraction.requestRootForm(it.id)
                )
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // The public entry point never forces a facility id; only the card callbacks pass one.
    override fun requestFacilities(delay: Long, withdrawalPsIdent: String?) {
        requestFacilities(
            withdrawalFacilityID = null,
            withdrawalPsIdent = withdrawalPsIdent,
            delay = delay
        )
    }

    // Sets Loading immediately, which the next state from the combined stream replaces; the
    // returned disposable lives until the view model is cleared.
    private fun requestFacilities(
        withdrawalFacilityID: String?,
        withdrawalPsIdent: String? = null,
        delay: Long = 0L
    ) {
        withdrawalFacilitiesState.value = WithdrawalFacilitiesState.Loading
        withdrawalFacilitiesInteraction.requestFacilities(
            defaultSelectedId = withdrawalFacilityID,
            defaultPaymentSystemIdent = withdrawalPsIdent,
            delay
        ).addTo(scopesProvider.onClearDisposables)
    }

    // The selection is reported through rxFacilities, which then triggers
    // subscribeToSelectedFacilityChanges to request the form.
    override fun selectFacility(facilityId: String) {
        withdrawalFacilitiesInteraction.selectFacility(facilityId)
    }

    // The local copy allows the smart cast; with no facility selected yet, the retry does nothing.
    override fun retryFormRetrieval() {
        val selectedFacilityId = selectedFacilityId
        if (selectedFacilityId != null) {
            withdrawalFormInteraction.requestRootForm(selectedFacilityId)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    // On success the facilities are reloaded with the current facility as the default selection;
    // on failure the error is posted to errorData, and the map's result is not used.
    override fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ) {
        withdrawalFormUC.editCard(
            maskId,
            cardholderName,
            cardName,
            cardMonth,
            cardYear,
            isFavorite
        )
            .map { cards ->
                when (cards) {
                    is FallibleInstance.Success -> requestFacilities(selectedFacilityId)
                    is FallibleInstance.Error -> errorData.postValue(cards.errorData)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Same success and error handling as editCard, so the list refreshes after a card is removed.
    override fun deleteCard(maskId: String) {
        withdrawalFormUC.deleteCard(maskId)
            .map { cards ->
                when (cards) {
                    is FallibleInstance.Success -> requestFacilities(selectedFacilityId)
                    is FallibleInstance.Error -> errorData.postValue(cards.errorData)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Progress of the favourite switch is reflected through
    // rxFacilitiesWithFavStateSwitchingInProgress in createStateStream.
    override fun addFacilityToFavourites(id: String) {
        withdrawalFacilitiesInteraction.addToFavourites(id)
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun removeFacilityFromFavourites(id: String) {
        withdrawalFacilitiesInteraction.removeFromFavourites(id)
            .addTo(scopesProvider.onClearDisposables)
    }

    // Passes the form, its callbacks and the screen lifecycle straight to the form interaction.
    override fun populateForm(
        form: Form,
        glue: FormManager.FormGlue,
        limits: FacilityDTO.Limits,
        generalSubmitCallback: FormManager.GeneralSubmitCallback,
        paymentSubmitCallback: FormManager.PaymentSubmitCallback,
        stringComposer: StringComposer,
        lifecycle: Lifecycle
    ) {
        withdrawalFormInteraction.populateForm(
            form,
            glue,
            limits,
            generalSubmitCallback,
            paymentSubmitCallback,
            stringComposer,
            lifecycle
        )
    }

    // Drives the leave-promo dialog: InProgress on subscribe, then Success or Error, and on
    // success the promo id is recorded and facilities are refreshed after a delay.
    override fun leavePromo(promoId: String) {
        loyaltyWithdrawalBlockersUC
            .leavePromo(promoId)
            .doOnSubscribe {
                // Emitting InProgress re-renders the blocked state through the relay-driven map in
                // the blockers branch.
                rxLeavingPromoStatus.accept(LeavingPromoStatus.InProgress.toOptional())
            }
            .doOnSuccess {
                // Adding the id filters that blocker out at once; if no other blockers remain,
                // switchMap moves to the next branch.
                if (it is FallibleInstance.Success) {
                    // The relay was created with a default, but value is still typed nullable,
                    // hence the fallback to a single-element list.
                    val currentBlockers = rxCancelledPromoIds.value
                    rxCancelledPromoIds.accept(
                        currentBlockers?.toMutableList()?.plus(listOf(promoId)) ?: listOf(promoId)
                    )
                }
            }
            .subscribe({
                // Maps the use case result into the dialog status shown by the blocked state.
                val leavePromoStatus = when (it) {
                    is FallibleInstance.Success -> LeavingPromoStatus.Success
                    is FallibleInstance.Error -> {
                        // The error data is captured so the message is resolved later with a
                        // context.
                        val errorData = it.errorData
                        LeavingPromoStatus.Error(
                            IStringVO.Callback { context -> errorData.getMessage(context) }
                        )
                    }
                }

                rxLeavingPromoStatus.accept(leavePromoStatus.toOptional())

                // Facilities are requested again after BLOCK_UPDATE_ON_LEAVE_PROMO_DELAY, 5000 ms,
                // only when leaving succeeded.
                if (leavePromoStatus is LeavingPromoStatus.Success)
                    requestFacilities(delay = BLOCK_UPDATE_ON_LEAVE_PROMO_DELAY)

            }, {
                // A failed stream is shown the same way as an Error result, using a message built
                // from the exception.
                val errorData = ErrorData.fromException(it)
                rxLeavingPromoStatus.accept(
                    LeavingPromoStatus.Error(
                        IStringVO.Callback { context -> errorData.getMessage(context) }
                    ).toOptional()
                )
            }).addTo(scopesProvider.onClearDisposables)
    }

    // Resetting to None clears the status in the promo-blocked state once the screen has shown the
    // result.
    override fun acknowledgeLeavePromoResult() {
        rxLeavingPromoStatus.accept(None)
    }

    // A plain substring check on the given URL, with no parsing.
    override fun checkIsIdent(url: String): Boolean {
        return url.contains("?requestByTemplate")
    }

    // Runs in viewModelScope, so the action is cancelled when the view model is cleared; it
    // receives both this view model and the coroutine scope.
    override fun onZalvovikRedirect(uiEvent: PaymentFormControllerUIEvent.ZalvovikRedirect) {
        viewModelScope.launch {
            ZalvovikRedirectAction(uiEvent, this@WithdrawalViewModel)(this)
        }
    }

    // Each listed app variant requests a ticket payload with its own template argument; any other
    // variant does nothing.
    override fun openIdentTicket() {
        when (appMetaInfo.appVariant) {
            AppVariant.FON_FB -> identTicketUC
                .getIdentTicketPayload("ident", true)
                .subscribeTo(navigationEvent)

            AppVariant.FON_KZ -> identTicketUC
                .getIdentTicketPayload("verification", true)
                .subscribeTo(navigationEvent)

            AppVariant.FON_CY -> identTicketUC
                .getIdentTicketPayload("166", true)
                .subscribeTo(navigationEvent)

            else -> {}
        }
    }

    // Hands the promo id to the router as a web page redirect event.
    override fun goToAction(promoId: String) {
        router.acceptRoutingEvent(
            PaymentRoutingEvent.WebPageRedirect.ActionInfoRedirect(promoId)
        )
    }

    // Re-maps whenever the facilities or the set of favourites being switched changes; the balance
    // is read at mapping time and does not trigger a remap on its own.
    private fun createStateStream(): Observable<WithdrawalFacilitiesState> = Observables
        .combineLatest(
            withdrawalFacilitiesUC.rxFacilities,
            withdrawalFacilitiesUC.rxFacilitiesWithFavStateSwitchingInProgress
        ) { facilities, inProgress ->
            WithdrawalMapper(
                appMetaInfo = appMetaInfo,
                currencyFormatter = currencyFormatter,
                appFeatures = appFeatures
            ).mapFacilities(facilities, inProgress, profileWatcher.balance)
        }

    // Builds the promo-blocked state from a blocker, filling title, body and button texts and
    // deciding whether the leave dialog is offered.
    internal fun createState(
        blocker: LoyaltyEntity.WithdrawalBlocker,
        leavingStatus: LeavingPromoStatus?,
        bonusFondsInGame: Double?
    ): WithdrawalFacilitiesState.WithdrawalBlockedByPromo {
        // The primary button falls back to a string resource when the blocker has no go-to-action
        // text; the secondary button text is filled without the in-game amount.
        val content = WithdrawalBlockedContent.Content(
            title = replaceBlockerPlaceholders(blocker.withdrawalTopText, blocker.title, bonusFondsInGame),
            body = replaceBlockerPlaceholders(blocker.withdrawalMidText, blocker.title, bonusFondsInGame),
            primaryButtonText = blocker.withdrawalBlockerGoToActionBtnText?.asVO()
                ?: IStringVO.Resource(R.string.payments_withdrawal_blocking_action_go_to_loyalty),
            secondaryButtonText = replaceBlockerPlaceholders(blocker.withdrawalFinishBtnText, blocker.title)
        )
        // The leave dialog's button text, like the secondary button, is filled without the in-game
        // amount.
        val leaveDialogContent = WithdrawalBlockedContent.LeaveDialogContent(
            title = replaceBlockerPlaceholders(blocker.withdrawalDeclineTopText, blocker.title, bonusFondsInGame),
            body = replaceBlockerPlaceholders(blocker.withdrawalDeclineMidText, blocker.title, bonusFondsInGame),
            buttonText = replaceBlockerPlaceholders(blocker.withdrawalDeclineFinishBtnText, blocker.title)
        )
        // With an unavailable balance, sportBonus is null.
        val sportBonus = (profileWatcher.balance as? Balance.Available)?.sportBonus
        // The leave dialog is offered only when there are bonuses to lose
        val hasBonuses = !sportBonus?.value.isNullOrZero() || bonusFondsInGame != null && bonusFondsInGame != 0.0
        // Example: sport bonus 0 and bonusFondsInGame 12.5 give hasBonuses true, so the dialog is
        // kept; sport bonus null or zero with bonusFondsInGame null or 0.0 gives false and
        // leaveDialogContent becomes null.
        return WithdrawalBlockedContent(
            promoId = blocker.promoId,
            mainContent = content,
            leaveDialogContent = leaveDialogContent.takeIf { hasBonuses },
            leavingStatus = leavingStatus
        ).let { WithdrawalFacilitiesState.WithdrawalBlockedByPromo(it) }
    }

    // Replaces placeholders in a blocker text; a null text yields an empty string.
    private fun replaceBlockerPlaceholders(
        text: String?,
        promoTitle: String?,
        bonusFondsInGame: Double? = null
    ): String {
        // The balance is read on each call, so repeated calls within one createState can see
        // different values.
        val sportBonus = when (val balance = profileWatcher.balance) {
            is Balance.Unavailable -> null
            is Balance.Available -> balance.sportBonus
        }
        if (text == null) return ""
        // Example: sport bonus 0 and in-game 50.0 format 50.0; sport bonus 20 formats 20
        // regardless of the in-game amount; no sport bonus falls back to the in-game amount, and
        // if that is null too, bonuses is null.
        val bonuses = sportBonus?.let {
            if (it.value.isNullOrZero() && bonusFondsInGame != null && bonusFondsInGame != 0.0) currencyFormatter.balanceFormat(
                (bonusFondsInGame)
            )
            else currencyFormatter.balanceFormat(it)
        } ?: bonusFondsInGame?.let {
            currencyFormatter.balanceFormat(
                (it)
            )
        }
        // Both bonus placeholders receive the same value; any placeholder with no value is
        // replaced with itself, so it stays in the text unchanged.
        return text.replace(
            "%BONUSES_COUNT%",
            bonuses ?: "%BONUSES_COUNT%"
        )
            .replace(
                "%BONUS_ACCOUNT%",
                bonuses ?: "%BONUS_ACCOUNT%"
            )
            .replace(
                "%ACTION_TITLE%",
                promoTitle ?: "%ACTION_TITLE%"
            )
    }

    // Records that the redirect was opened and hides the timer alert.
    override fun onRedirectUrlOpenedFromBlockedState() {
        redirectUrlWasOpened = true
        restrictionWithTimerState.postValue(AlertWithTimerVO.Hidden)
    }

    companion object {
        /**
         * Delay in milliseconds before facilities are reloaded after a promo is left.
         */
        private const val BLOCK_UPDATE_ON_LEAVE_PROMO_DELAY = 5000L
    }
}
