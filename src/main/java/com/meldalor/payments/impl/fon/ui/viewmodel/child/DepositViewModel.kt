/*
 * Drives the deposit screen. It loads the deposit facilities, tracks which one is selected and
 * requests that facility's form. It merges the form, the chosen bonus or promo offer and the
 * footer into one view state, published through LiveData. Restriction and session streams decide
 * whether the facility list or one of several problem states is shown; when the payload already
 * carries a form, the list is hidden and that form is mapped once. Offer choice flows through Rx
 * relays: offers reload per locale, and the selected offer id plus selected facility become an
 * OfferState that feeds both the form mapping and the offer widget. View calls go to the
 * facilities interaction or form use case, whose results come back through the same streams, and
 * every subscription is tied to a scopes-provider disposable.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.bonuses.api.domain.IGetOffersUC
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.loyalty.api.domain.usecase.IGetLoyaltyPromoClickUrlUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.data.LoyaltyActionInfo
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.commons.domain.model.DepositFacility
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.repository.IDepositPromoBackOfficeDataSource
import com.meldalor.payments.commons.domain.usecase.IDepositFacilitiesUC
import com.meldalor.payments.commons.domain.usecase.IDepositFormUC
import com.meldalor.payments.commons.domain.usecase.PaymentProblemStateFromContentUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.impl.fon.ui.dialog.DepositOffersContentCreator
import com.meldalor.payments.impl.fon.ui.mapper.BonusOfferToDepositOfferMapper
import com.meldalor.payments.impl.fon.ui.mapper.DepositMapper
import com.meldalor.payments.impl.fon.ui.state.OfferState
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferVO
import com.meldalor.paymentsettings.api.ui.usecase.IAddCardEventUC
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.controller.IVerificationRestrictionProblemStateCreator
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO
import com.meldalor.tickets.api.domain.usecase.IIdentTicketUC
import com.meldalor.payments.impl.fon.R
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Besides its own state, the class forwards communicator, accumulator and footer calls to
 * childDelegate, depositDelegate and footerVMDelegate, the footer through Kotlin interface
 * delegation.
 */
@Suppress("TooManyFunctions")
internal class DepositViewModel(
    private val payload: DepositPayload,
    internal val router: IPaymentRouter,
    private val paymentCommunicator: IPaymentCommunicator,
    private val paymentDataAccumulator: IPaymentDataAccumulator,
    private val depositFacilitiesUC: IDepositFacilitiesUC,
    private val depositFormUC: IDepositFormUC,
    private val depositProblemStateFromContentUC: PaymentProblemStateFromContentUC,
    private val restrictionWatcher: IRestrictionsController.Watcher,
    private val depositPromoDataSource: IDepositPromoBackOfficeDataSource,
    private val sessionController: ISessionController,
    private val contentRepository: IContentRepositoryRx,
    private val getPromoClickUrlUC: IGetLoyaltyPromoClickUrlUC,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val verificationRestrictionProblemStateCreator: IVerificationRestrictionProblemStateCreator,
    private val localeManager: ILocaleManager,
    internal val appMetaInfo: IAppMetaInfo,
    private val deviceInfo: IDeviceInfo,
    private val analyticsController: IAnalyticsController,
    private val offersUC: IGetOffersUC,
    private val bonusOfferToDepositOfferMapper: BonusOfferToDepositOfferMapper,
    internal val currencyFormatter: ICurrencyFormatter,
    private val profileSettingsController: IProfileSettingsController,
    private val intentHandler: IIntentHandler,
    addCardEventUC: IAddCardEventUC,
    private val footerVMDelegate: IFooterVMDelegate,
    private val identTicketUC: IIdentTicketUC,
    internal val appFeatures: IAppFeatures,
    private val loyaltyController: ILoyaltyController,
    internal val zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IDepositViewModel,
    IPaymentRouterEventProducer,
    IPaymentCommunicator.Child,
    IPaymentDataAccumulator.Deposit,
    IFooterVMDelegate by footerVMDelegate {

    // Result of restrictionProblemStateOf; in subscribeToFacilitiesChanges each value selects the
    // source the facilities state is switched to, and only NONE leads to a facility list.
    enum class RestrictionProblemStateVOType {
        NONE, STATIC, CONTENT, CPS, VIDEOIDENT,
    }

    // Both delegates are read once at construction; selectedBank and shouldUpdateStateSignal come
    // from childDelegate, while clearData, setTargetDisplayId and the amount getter go to
    // depositDelegate.
    private val childDelegate = paymentCommunicator.child
    private val depositDelegate = paymentDataAccumulator.deposit

    // These are written with setValue on the UI scheduler or from the caller's thread, so
    // LiveData's main-thread rule applies to every writer that uses value.
    override val depositFacilitiesState = MutableLiveData<DepositFacilitiesState>()
    override val offer = MutableLiveData<OfferViewState>()
    override val depositFormState = MutableLiveData<DepositFormStateVO>()
    override val depositFacilityAddedToFavourites = SingleLiveEvent<String>()
    override val toggleFavouriteFacilityError = MutableLiveData<ErrorData>()
    override val restrictionWithTimerState = MutableLiveData<AlertWithTimerVO>()
    override val errorData = MutableLiveData<IErrorData>()
    override val navigationEvent = SingleLiveEvent<BaseScreenPayload>()
    override fun selectOffer(offer: DepositOfferVO) { }

    // Set only by onRedirectUrlOpenedFromBlockedState and never cleared here; internal so other
    // code in the module can read it.
    internal var redirectUrlWasOpened: Boolean = false
    // Makes the automatic first-facility selection happen for the first Data state only; later
    // Data states from reloads or favourite toggles select nothing.
    private var hasRetrievedFacilities = false
    // Makes the default offer come from the first offer list only, so a locale reload keeps
    // whatever offer id is already selected.
    private var isDefaultOfferInitialized = false
    // The first selectFacility call is reported as DepositDefaultPs and every later call as
    // DepositSelectPs, whoever triggered it.
    private var psWasSelected = false

    // One interaction per view model; facility requests, selection and favourite toggles go
    // through it, and the selected facility is read back from depositFacilitiesUC.rxFacilities.
    private val depositFacilitiesInteraction: IDepositFacilitiesUC.Interaction =
        depositFacilitiesUC.createInteraction()

    // Starts as None so the form and offer-widget combinations can emit before any offer state
    // exists; once subscribeToOfferStateChanges runs it always receives Some.
    private var rxOfferState: BehaviorRelay<Optional<OfferState>> = BehaviorRelay.createDefault(None)
    // Filled from the first facility flagged isSelected in each successful facilities list; its id
    // is the default passed when facilities reload after a card edit or delete.
    private var rxSelectedFacility: BehaviorRelay<Optional<PaymentSystemShortInfo>> =
        BehaviorRelay.createDefault(None)
    // None means the no-offer choice; the dialog marks its no-offer row selected exactly in that
    // case.
    private val rxSelectedOfferId: BehaviorRelay<Optional<String>> =
        BehaviorRelay.createDefault(None)
    // The empty default lets combineLatest start and gives onShowOffersDialog a value to read
    // before any offer list has loaded.
    private val rxOffers: BehaviorRelay<List<Offer>> = BehaviorRelay.createDefault(emptyList())
    // Has no initial value, so a subscriber sees nothing until setAmount runs.
    private val rxCurrentAmount: BehaviorRelay<Optional<Amount>> = BehaviorRelay.create()

    init {
        setScreen(payload.screenName)

        // All these streams are subscribed before the first requestFacilities call below, so the
        // first facilities result already passes through the auto-selection and form pipelines.
        subscribeToFacilitiesChanges(scopesProvider, schedulersProvider)
        subscribeToSelectedFacilityChanges(scopesProvider, schedulersProvider)
        subscribeToFormChanges(scopesProvider, schedulersProvider)
        subscribeToToggleFavouriteFacilitiesErrors(schedulersProvider)

        // The payload's default facility id and PS ident go to the request; when either is set,
        // the first-facility auto-select in subscribeToFacilitiesChanges is skipped.
        if (payload.form == null) {
            requestFacilities(payload.defaultDepositFacilityID, payload.defaultDepositPsIdent)
        }

        // False when there is no session info or its verificationStatus is empty; an empty status
        // string counts as not verified.
        val isVerified = sessionController.watcher.sessionInfo?.verificationStatus?.isNotEmpty() == true
        analyticsController.sendProductEvent(ProductAnalyticEvent.DepositCheckIdent(isVerified))
        analyticsController.sendProductEvent(
            ProductAnalyticEvent.DepositBegin(payload.fromScreen.toAnalyticEventDepositFrom())
        )

        // Offers reload once per distinct locale, and switchMap drops a pending request for the
        // previous locale; a result without an instance becomes an empty list.
        localeManager.rxLocale
            .distinctUntilChanged()
            .switchMap { locale -> offersUC(locale.language).map { it.instanceOrNull.orEmpty() } }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doAfterNext { offers ->
                if (!isDefaultOfferInitialized) {
                    // doAfterNext runs after the subscriber below has pushed the list into
                    // rxOffers, so the default id chosen next is matched against offers already in
                    // the relay.
                    isDefaultOfferInitialized = true
                    initDefaultOffer(offers)
                }
            }
            .subscribe { offers ->
                rxOffers.accept(offers)
            }.addTo(scopesProvider.onDestroyDisposable)

        // Subscribed after the offers stream exists; the three relays have initial values, so the
        // first offer state waits only on loyaltyController.rxActionInfoList.
        subscribeToOfferStateChanges()

        // Every card-added signal reloads facilities with no default id or ident; the subscription
        // lives until the clear disposables are disposed.
        addCardEventUC.cardAddedSignal.subscribe { requestFacilities() }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Builds one dialog row per loaded offer plus a trailing no-offer row, and commits the choice
    // only when the primary button is pressed.
    override fun onShowOffersDialog() {
        // rxOffers always holds a value because of its empty-list default, so value!! finds a
        // list; a row is selected when its offerId equals the current Some id.
        val list = rxOffers.value!!.map {
            bonusOfferToDepositOfferMapper.mapDialogItemVO(
                staticUrl = appFeatures.staticUrl,
                offer = it,
                isSelected = it.offerId == rxSelectedOfferId.value?.toNullable()
            )
        }
        // The no-offer row is selected only for None; a Some id missing from the list leaves every
        // row unselected.
        val item = bonusOfferToDepositOfferMapper.mapDialogItemNoOfferVO(isSelected = rxSelectedOfferId.value is None)

        // Declared before the config so the button lambda can read the creator assigned after
        // build(); the lambda runs on click, by which time creator is set.
        var creator: DepositOffersContentCreator? = null

        val dialogContentConfig = DialogContentConfig.Builder().apply {
            setTitle(IStringVO.Resource(R.string.payments_deposit_offers_title))
            addPrimaryButton(IStringVO.Resource(R.string.general_select)) {
                // Choosing the no-offer row gives a null offer id; the relay is fed only when the
                // choice differs from the current value.
                val selectedOfferId = creator?.selectedOffer?.meta?.offerId.toOptional()
                if (rxSelectedOfferId.value != selectedOfferId) {
                    rxSelectedOfferId.accept(selectedOfferId)
                }
            }
            setBottomIndent(ISizeVO.Dip(4))
        }.build()

        // Info clicks route bonus offers to bonus info by bonusId and promo offers to the loyalty
        // screen by actionId; any other meta type is ignored.
        creator = DepositOffersContentCreator(
            config = dialogContentConfig,
            offers = list + item,
            onOfferInfoClickListener = { offer ->
                when (offer.meta) {
                    is Offer.BonusOffer -> router.acceptRoutingEvent(
                        event = PaymentRoutingEvent.BonusInfoRedirect(offer.meta.bonusId)
                    )
                    is Offer.PromoOffer -> openLoyaltyScreen(offer.meta.actionId)
                    else -> { }
                }
            }
        )

        // The dialog is shown through the router, and dismissing it only closes the dialog.
        router.acceptRoutingEvent(
            event = PaymentRoutingEvent.ShowDialog(
                dialogCreator = creator,
                dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
            )
        )
    }

    // Fetches the promo click URL on the io scheduler and routes on the UI scheduler; an empty
    // result yields a PromoInfoRedirect with a null uri.
    private fun openLoyaltyScreen(actionId: String) {
        getPromoClickUrlUC.getPromoClickUrl(actionId)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe {
                router.acceptRoutingEvent(
                    event = PaymentRoutingEvent.PromoInfoRedirect(uri = it.toNullable()?.let { url -> Uri.parse(url) })
                )
            }.addTo(scopesProvider.onClearDisposables)
    }

    // The payload's defaultOfferID wins, else the first offer; with no payload id and offers [A,
    // B] the result is A, and with an empty list it is the no-offer choice.
    private fun initDefaultOffer(offers: List<Offer>) {
        val defaultOfferID = payload.defaultOfferID ?: offers.firstOrNull()?.offerId
        rxSelectedOfferId.accept(defaultOfferID.toOptional())
    }

    // Combines selected facility, offers, selected offer id and loyalty actions into an OfferState
    // stored in rxOfferState, then maps that state together with the facilities into the offer
    // widget state.
    private fun subscribeToOfferStateChanges() {
        val offerStateObservable = Observable.combineLatest(
            rxSelectedFacility,
            rxOffers,
            rxSelectedOfferId,
            loyaltyController.rxActionInfoList,
        ) { selectedFacilityOpt, offers, selectedOfferIdOpt, actionList: List<LoyaltyActionInfo> ->
            when (selectedOfferIdOpt) {
                is None -> OfferState.NotSelected
                is Some -> {
                    // A Some holding null is treated the same as None.
                    if (selectedOfferIdOpt.value == null) {
                        OfferState.NotSelected
                    } else {
                        val selectedOffer = offers.find { it.offerId == selectedOfferIdOpt.value }
                        // A selected id absent from the current offer list, for example after a
                        // locale reload, is shown as not selected. The id itself stays in
                        // rxSelectedOfferId. An offer limited to other payment systems than the
                        // selected facility's is not valid for it.
                        val selectedPsIdent = selectedFacilityOpt.toNullable()?.ident
                        // Example: an offer with isDepositPaySystemsEnabled and depositPaySystems
                        // [x, y] is NotValidForCurrentPaymentSystem while facility z is selected,
                        // but counts as valid before any facility is selected, because the ident
                        // is then null.
                        if (selectedOffer == null) {
                            OfferState.NotSelected
                        } else if (selectedOffer.isDepositPaySystemsEnabled && selectedPsIdent != null &&
                            !selectedOffer.depositPaySystems.contains(selectedPsIdent)) {
                            OfferState.Selected.NotValidForCurrentPaymentSystem(selectedOffer, selectedOffer.depositPaySystems)
                        } else {
                            // Only BonusOffer and PromoOffer produce a selected state; any other
                            // Offer subtype is shown as not selected.
                            when (selectedOffer) {
                                is Offer.BonusOffer -> {
                                    OfferState.Selected.Bonus(selectedOffer, selectedOffer.bonusSum)
                                }

                                is Offer.PromoOffer -> {
                                    // A promo offer is selected with a null second value, while a
                                    // bonus offer carries its bonusSum.
                                    OfferState.Selected.Promo(selectedOffer, null)
                                }


                                else -> OfferState.NotSelected
                            }
                        }
                    }
                }
            }.toOptional()
        }.distinctUntilChanged()

        // distinctUntilChanged keeps rxOfferState from re-emitting when an input such as the
        // loyalty list changes but the resulting state does not.
        offerStateObservable.subscribeTo(rxOfferState)

        // Facilities take part here only to name the payment systems for which an offer that is
        // invalid for the current one would be valid.
        val offerViewStateObservable = Observable.combineLatest(
            depositFacilitiesUC.rxFacilities, rxOfferState, { facilities, offerStateOpt ->
                when (offerStateOpt) {
                    is Some -> {
                        // Bonus, promo and invalid offers use the same form item mapping; only the
                        // invalid case is disabled.
                        val offerFormItem = when (val offerState = offerStateOpt.value) {
                            OfferState.NotSelected -> {
                                bonusOfferToDepositOfferMapper.mapFormItemNoOfferVO()
                            }

                            is OfferState.Selected.Bonus -> {
                                bonusOfferToDepositOfferMapper.mapFormItemVO(
                                    staticUrl = appFeatures.staticUrl,
                                    offer = offerState.offer,
                                    isEnabled = true,
                                )
                            }
                            is OfferState.Selected.Promo -> {
                                bonusOfferToDepositOfferMapper.mapFormItemVO(
                                    staticUrl = appFeatures.staticUrl,
                                    offer = offerState.offer,
                                    isEnabled = true,
                                )
                            }

                            is OfferState.Selected.NotValidForCurrentPaymentSystem -> {
                                bonusOfferToDepositOfferMapper.mapFormItemVO(
                                    staticUrl = appFeatures.staticUrl,
                                    offer = offerState.offer,
                                    isEnabled = false,
                                )
                            }
                        }

                        val alert =
                            if (offerStateOpt.value is OfferState.Selected.NotValidForCurrentPaymentSystem) {
                                val offerState = offerStateOpt.value
                                // Example: valid idents [x] with loaded facilities x and z pass
                                // only x; facilities that are not loaded or that failed give an
                                // empty list.
                                val validPsTitles = facilities.toNullable()?.instanceOrNull
                                    ?.filter { offerState.validPaymentSystemIdents.contains(it.ident) }
                                    .orEmpty()
                                bonusOfferToDepositOfferMapper.mapOfferPaymentSystemAlert(
                                    suitablePaymentSystems = validPsTitles,
                                )
                            } else {
                                null
                            }

                        OfferViewState(
                            offerVO = offerFormItem,
                            alertVO = alert,
                        )
                    }

                    // Reached only before the first offer state, while rxOfferState still holds
                    // its initial None.
                    None -> {
                        OfferViewState(
                            offerVO = null,
                            alertVO = null
                        )
                    }
                }
            }
        )
        // Each combined result goes to the offer LiveData.
        subscribeTo(offerViewStateObservable, offer)
    }

    private fun subscribeToFacilitiesChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
    ) {
        // The restriction-driven list exists only when no form came in the payload.
        if (payload.form == null) {
            // Each distinct change of restrictions or session info recomputes the problem type,
            // and switchMap drops the source of the previous type.
            Observables.combineLatest(
                restrictionWatcher.rxDepositRestrictions.distinctUntilChanged(),
                sessionController.watcher.rxSessionInfo.distinctUntilChanged(),
            )
                .map { restrictionProblemStateOf(it) }
                .switchMap {
                    when (it) {
                        // NONE stays live and re-emits on every facilities or favourite-switching
                        // change; each other branch turns a one-shot source into an Observable.
                        RestrictionProblemStateVOType.NONE -> {
                            Observable.combineLatest(
                                depositFacilitiesUC.rxFacilities,
                                depositFacilitiesUC.rxFacilitiesWithFavStateSwitchingInProgress,
                                {
                                    // Ids of facilities whose favourite toggle is still running,
                                    // passed through so the list can render them.
                                    facilitiesState: Optional<FallibleInstance<List<DepositFacility>>>,
                                    facilitiesInFavSwitchingState: Set<String>,
                                    ->
                                    DepositFacilitiesState.Data(
                                        facilities = facilities(
                                            facilities = facilitiesState,
                                            idsOfFacilitiesChangingFavState = facilitiesInFavSwitchingState,
                                            appUrl = appFeatures.staticUrl,
                                        ),
                                        firstFacilityId = firstFacilityIdOf(facilitiesState),
                                    )
                                }
                            )
                        }
                        // The unavailable title resource depends on useBettingTermsV2.
                        RestrictionProblemStateVOType.STATIC -> {
                            verificationRestrictionProblemStateCreator.createProblemStateVO(
                                if (appFeatures.useBettingTermsV2) {
                                    IStringVO.Resource(R.string.payment_deposit_unavailable_title_2)
                                } else {
                                    IStringVO.Resource(R.string.payment_deposit_unavailable_title)
                                }
                            ).map { staticErrorOf(problemState = it) }.toObservable()
                        }
                        RestrictionProblemStateVOType.CONTENT -> {
                            // contentStateSideEffect runs on the fetched state before it is mapped
                            // into the facilities state.
                            depositProblemStateFromContentUC.getProblemStateFromContent()
                                .doOnSuccess { contentStateSideEffect(it) }
                                .map { contentErrorOf(problemState = it) }
                                .toObservable()
                        }
                        // Same pattern as CONTENT, using the CPS state and its own side effect.
                        RestrictionProblemStateVOType.CPS -> {
                            depositProblemStateFromContentUC.getCpsProblemStateFromContent()
                                .doOnSuccess { cpsStateSideEffect(problemState = it) }
                                .map { cpsErrorOf(problemState = it) }
                                .toObservable()
                        }
                        RestrictionProblemStateVOType.VIDEOIDENT -> {
                            depositProblemStateFromContentUC.getVideoIdentProblemState()
                                .map { videoIdentErrorOf(problemState = it) }
                                .toObservable()
                        }
                    }
                }
                .subscribeOn(schedulersProvider.computationScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe { facilitiesState ->
                    depositFacilitiesState.value = facilitiesState

                    // Problem states do not consume the flag, so the first Data state after a
                    // restriction is lifted can still auto-select.
                    if (facilitiesState !is DepositFacilitiesState.Data || hasRetrievedFacilities) {
                        return@subscribe
                    }
                    hasRetrievedFacilities = true
                    // A payload default id or ident was already sent with the request, so the
                    // first facility is picked only when both are null; a null firstFacilityId
                    // selects nothing.
                    if (payload.defaultDepositFacilityID == null && payload.defaultDepositPsIdent == null) {
                        facilitiesState.firstFacilityId?.let { selectFacility(it) }
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
        } else {
            // With a payload form, the list stays hidden and no facility streams are subscribed.
            depositFacilitiesState.value = DepositFacilitiesState.Hidden
        }
    }

    // Errors from adding or removing favourites are published to toggleFavouriteFacilityError.
    private fun subscribeToToggleFavouriteFacilitiesErrors(
        schedulersProvider: ISchedulerProvider,
    ) {
        subscribeTo(
            source = depositFacilitiesUC.rxToggleFavouriteFacilityErrors
                .subscribeOn(schedulersProvider.ioScheduler),
            target = toggleFavouriteFacilityError
        )
    }

    // Only successful facility lists that contain a facility flagged isSelected pass; lists
    // without a selection are skipped.
    private fun subscribeToSelectedFacilityChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider,
    ) {
        depositFacilitiesUC.rxFacilities
            .ofType<Some<FallibleInstance<List<DepositFacility>>>>()
            .map { it.value }
            .filterSuccess()
            .map { facilities -> facilities.firstOrNull { it.isSelected }.toOptional() }
            .ofType<Some<DepositFacility>>()
            .map { it.value }
            .subscribeOn(schedulersProvider.computationScheduler)
            .flatMapCompletable { facility ->
                rxSelectedFacility.accept(
                    PaymentSystemShortInfo(
                        facility.id,
                        facility.ident,
                        facility.hasAmountField
                    ).toOptional()
                )
                // The relay is updated before the form request, so the offer state sees the new
                // facility ident before the new form arrives.
                depositFormUC.requestRootForm(facility.id)
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun subscribeToFormChanges(
        scopesProvider: IScopesProvider,
        schedulersProvider: ISchedulerProvider
    ) {
        // Two sources: a live combination when facilities are loaded here, or a single mapping of
        // the form handed in through the payload.
        val formObservable: Observable<List<IViewObject>> =
            if (payload.form == null) {
                // Remaps whenever the form, locale, offer state or favourite-sum settings change;
                // the locale value is unused but its emission triggers a remap.
                Observable.combineLatest(
                    depositFormUC.rxDepositForm, localeManager.rxLocale, rxOfferState,
                    profileSettingsController.watcher.rxPaymentFavoriteSumsSettings,
                    { form, _, offerStateOpt, paymentFavoriteSumsSettings ->
                        val offerState = offerStateOpt.toNullable()
                        // Example for offerId below: a valid Bonus offer with id b1 and a
                        // successful form whose fields include the amount field give b1, while the
                        // same offer with a form that is not a Success gives null.
                        DepositMapper(currencyFormatter, appFeatures).mapForm(
                            form = form,
                            paymentAlert = contentRepository.getPreparedEntryByAlias(
                                alias = "paymentsAlert",
                                className = "Content.Setting"
                            ),
                            sponsorLogoProvider = sponsorLogoProvider,
                            favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider,
                            appVariant = appMetaInfo.appVariant,
                            depositFrom = payload.fromScreen.toAnalyticEventDepositFrom(),
                            // The offer id is passed only to a form that has an amount field,
                            // and not for an offer that is not valid for the payment system
                            offerId = (offerState as? OfferState.Selected)
                                ?.takeIf { it !is OfferState.Selected.NotValidForCurrentPaymentSystem }?.offer?.offerId?.takeIf {
                                (form as? Resource.Success<DepositForm.Data>)?.data?.dto?.fields
                                    ?.any { field -> field.name == Field.Type.AMOUNT.value } == true
                            },
                            offerState = offerState,
                            favSums = paymentFavoriteSumsSettings.toNullable()?.favoriteDepositSum,
                            inputValue = paymentDataAccumulator.deposit.amount?.value
                        )
                    },
                )
            } else {
                // Observable.just evaluates its argument at once, so this mapping runs inside init
                // while rxSelectedOfferId still holds its initial None; favourite sums are fixed
                // to 100.
                Observable.just(
                    DepositMapper(currencyFormatter, appFeatures).mapForm(
                        form = DepositForm.Data(
                            payload.defaultDepositFacilityID,
                            null,
                            null,
                            payload.webViewType,
                            payload.form,
                        ).wrapIntoResource(),
                        paymentAlert = contentRepository.getPreparedEntryByAlias(
                            alias = "paymentsAlert",
                            className = "Content.Setting"
                        ),
                        sponsorLogoProvider = sponsorLogoProvider,
                        favouriteTeamFlagLoaderProvider = favouriteTeamFlagLoaderProvider,
                        appVariant = appMetaInfo.appVariant,
                        depositFrom = payload.fromScreen.toAnalyticEventDepositFrom(),
                        offerId = rxSelectedOfferId.value?.toNullable(),
                        offerState = null,
                        favSums = listOf(BigDecimal(100)),
                        inputValue = paymentDataAccumulator.deposit.amount?.value
                    )
                )
            }
        // Footer items go after the form items, and a disabled footer adds none; firstDepositPromo
        // is read again on each emission.
        Observables.combineLatest(
            formObservable,
            footerVMDelegate.rxFooterState,
        ) { list, footerState ->
            val footer = when (footerState) {
                is FooterState.Disabled -> emptyList<IViewObject>()
                is FooterState.Enabled -> footerState.toVoWithTopDivider()
            }
            DepositFormStateVO(
                formState = list + footer,
                firstDepositPromo = depositPromoDataSource.getFirstDepositPromo()
            )
        }.subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { depositFormState.value = it }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Reloads facilities without a default id or ident; the card-added signal uses this.
    override fun requestFacilities() {
        requestFacilities(null, null)
    }

    // Loading is set synchronously before the request, and the next facilities state from the
    // pipeline replaces it.
    private fun requestFacilities(defaultSelectedFacilityId: String?, defaultSelectedPsIdent: String?) {
        depositFacilitiesState.value = DepositFacilitiesState.Loading
        depositFacilitiesInteraction.requestFacilities(defaultSelectedFacilityId, defaultSelectedPsIdent)
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun selectFacility(facilityId: String) {
        if (!psWasSelected) {
            psWasSelected = true
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositDefaultPs(facilityId))
        } else {
            analyticsController.sendProductEvent(ProductAnalyticEvent.DepositSelectPs(facilityId))
        }
        // The selection comes back through rxFacilities as the isSelected flag, which makes
        // subscribeToSelectedFacilityChanges request the new form.
        depositFacilitiesInteraction.selectFacility(facilityId)
    }

    // Only re-requests the root form; the result arrives through rxDepositForm and the form
    // pipeline.
    override fun retryFormRetrieval(facilityId: String) {
        depositFormUC.requestRootForm(facilityId)
    }

    override fun addFacilityToFavourites(id: String) {
        depositFacilitiesInteraction.addToFavourites(id)
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun removeFacilityFromFavourites(id: String) {
        depositFacilitiesInteraction.removeFromFavourites(id)
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun populateForm(
        form: Form,
        glue: FormManager.FormGlue,
        limits: FacilityDTO.Limits,
        generalSubmitCallback: FormManager.GeneralSubmitCallback,
        paymentSubmitCallback: FormManager.PaymentSubmitCallback,
        stringComposer: StringComposer,
        lifecycle: Lifecycle
    ) {
        // Forwards everything to the form use case, adding the view model's deviceInfo.
        depositFormUC.populateForm(
            form,
            glue,
            limits,
            generalSubmitCallback,
            paymentSubmitCallback,
            stringComposer,
            lifecycle,
            deviceInfo
        )
    }

    // The JVM name avoids a clash with setAmount, the setter generated for the amount property,
    // which delegates here.
    @JvmName("acceptAmount") fun setAmount(amount: Amount?) {
        paymentDataAccumulator.deposit.amount = amount
        rxCurrentAmount.accept(amount.toOptional())
    }

    override fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean,
    ) {
        depositFormUC.editCard(maskId, cardholderName, cardName, cardMonth, cardYear, isFavorite)
            .observeOn(schedulersProvider.uiScheduler)
            .map { response ->
                when (response) {
                    is FallibleInstance.Success -> {
                        // On success the facilities reload with the current facility id as
                        // default, so the selection survives the reload.
                        requestFacilities(rxSelectedFacility.value?.toNullable()?.id, null)
                    }
                    is FallibleInstance.Error -> {
                        // postValue delivers the error to observers on the main thread.
                        errorData.postValue(response.errorData)
                    }
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Same flow as editCard: a successful delete reloads facilities keeping the selected facility,
    // and an error goes to errorData.
    override fun deleteCard(maskId: String) {
        depositFormUC.deleteCard(maskId)
            .observeOn(schedulersProvider.uiScheduler)
            .map { response ->
                when (response) {
                    is FallibleInstance.Success -> {
                        requestFacilities(rxSelectedFacility.value?.toNullable()?.id, null)
                    }
                    is FallibleInstance.Error -> {
                        errorData.postValue(response.errorData)
                    }
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // Hides the timer alert and records that the redirect URL was opened.
    override fun onRedirectUrlOpenedFromBlockedState() {
        redirectUrlWasOpened = true
        restrictionWithTimerState.postValue(AlertWithTimerVO.Hidden)
    }

    // Plain substring check: any URL containing ?requestByTemplate anywhere counts as an ident
    // URL.
    override fun checkIsIdent(url: String) = url.contains("?requestByTemplate")

    override fun onZalvovikRedirect(uiEvent: PaymentFormControllerUIEvent.ZalvovikRedirect) {
        // Runs in viewModelScope, so the coroutine is cancelled when the view model is cleared.
        viewModelScope.launch { handleZalvovikRedirect(uiEvent) }
    }

    override fun openIdentTicket() {
        // Each listed app variant requests the ident ticket with its own key; every other variant
        // does nothing.
        when (appMetaInfo.appVariant) {
            AppVariant.FON_FB ->
                subscribeTo(identTicketUC.getIdentTicketPayload("ident", true), navigationEvent)
            AppVariant.FON_KZ ->
                subscribeTo(identTicketUC.getIdentTicketPayload("verification", true), navigationEvent)
            AppVariant.FON_CY ->
                subscribeTo(identTicketUC.getIdentTicketPayload("166", true), navigationEvent)
            else -> return
        }
    }

    override fun acceptRoutingEvent(event: PaymentRoutingEvent) {
        router.acceptRoutingEvent(event)
    }

    override fun changeFooterType(type: FooterType) {
        footerVMDelegate.changeFooterType(type)
    }

    override fun clearData() {
        depositDelegate.clearData()
    }

    // Read through the child delegate on each access.
    override val selectedBank: LiveData<BankSelectionDTO> get() = childDelegate.selectedBank

    override val shouldUpdateStateSignal: LiveData<Unit> get() = childDelegate.shouldUpdateStateSignal

    override fun setTargetDisplayId(targetDisplayId: IStringVO?) {
        depositDelegate.setTargetDisplayId(targetDisplayId)
    }

    // The setter goes through setAmount, which also feeds rxCurrentAmount, while the getter reads
    // depositDelegate.
    override var amount: Amount? get() = depositDelegate.amount; set(value) = setAmount(value)
}
