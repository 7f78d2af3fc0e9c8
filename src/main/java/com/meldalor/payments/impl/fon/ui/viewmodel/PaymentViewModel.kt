/*
 * Builds the state behind a deposit or withdrawal payment screen: a title, toolbar content and the
 * in-app notifications shown after a payment. Routing, data accumulation and communicator calls
 * are delegated to the injected router, accumulator and communicator parent, so
 * `acceptRoutingEvent` below comes from the router. The toolbar shows a split title while the
 * split-title use case holds one, and otherwise a live balance derived from the profile watcher.
 * `sendNotification(PaymentNotification, Boolean)` turns a payment outcome into an internal in-app
 * message and then emits a `ShowNotification` routing event, sometimes only after an asynchronous
 * lookup of active withdrawal tickets.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.commons.domain.repository.IZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.domain.usecase.IPaymentsToolbarSplitTitleUC
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.PaymentsToolbarState
import com.meldalor.payments.impl.fon.ui.widget.ToolbarBalanceState
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Screen state for one payment flow whose direction is fixed by `payload.type`, which decides the
 * title, the toolbar label and nothing else here.
 */
internal class PaymentViewModel(
  private val payload: PaymentPayload,
  router: IPaymentRouter,
  dataAccumulator: IPaymentDataAccumulator,
  paymentCommunicator: IPaymentCommunicator,

  private val profileWatcher: IProfileController.Watcher,
  private val verificationWatcher: IVerificationController.Watcher<*, *>,
  private val sessionUpdater: ISessionController.Updater,
  private val verificationUpdater: IVerificationController.Updater<*, *>,

  currencyFormatter: ICurrencyFormatter,

  scopesProvider: IScopesProvider,
  schedulersProvider: ISchedulerProvider,

  private val appFeatures: IAppFeatures,
  private val appMetaInfo: IAppMetaInfo,

  private val paymentsToolbarSplitTitleUC: IPaymentsToolbarSplitTitleUC,
  private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
  private val customerSupportDataSource: ICustomerSupportDataSource,

  private val zalvovikEndpointAvailabilityRepository: IZalvovikEndpointAvailabilityRepository,
  private val clock: IClock,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IPaymentRouter by router,
    IPaymentDataAccumulator by dataAccumulator,
    IPaymentCommunicator.Parent by paymentCommunicator.parent,
    IPaymentViewModel {
  // region toolbar state management
  override val toolbarState: MutableLiveData<PaymentsToolbarState> =
      MutableLiveData()
  // endregion

  // region title management
  override val title: MutableLiveData<IStringVO> =
      MutableLiveData(extractTitle(payload, appFeatures))

  /**
   * Nothing runs until something subscribes. The `switchMap` in `subscribeToToolbarStateChanges`
   * subscribes only while no split title is present. Each balance emission becomes a `Balance`
   * toolbar state: an unavailable balance hides the figures, and an available one shows the
   * formatted main amount plus the optional on-hold and sport-bonus amounts.
   */
  private val rxBalanceState =
      profileWatcher.rxBalance
          .subscribeOn(schedulersProvider.computationScheduler)
          .map { balance ->
            PaymentsToolbarState.Balance(
                when (payload.type) {
                  // Unlike `extractTitle`, this label ignores `useBettingTermsV2` and always uses
                  // the plain section strings.
                  PaymentType.DEPOSIT ->
                      IStringVO.Resource(R.string.section_deposit)
                  PaymentType.WITHDRAWAL ->
                      IStringVO.Resource(R.string.section_withdrawal)
                },
                when (balance) {
                  is Balance.Unavailable -> ToolbarBalanceState.Hidden
                  is Balance.Available ->
                      ToolbarBalanceState.Shown(
                          when (appMetaInfo.appVariant) {
                            // Only this app variant wraps the formatted amount in a format
                            // resource. Every other variant shows the formatted string as it is.
                            AppVariant.FON_RU ->
                                IStringVO.Resource(
                                    R.string.payments_toolbar_balance_title_format,
                                    currencyFormatter.balanceFormat(
                                        balance.monetary
                                    )
                                )

                            else ->
                                currencyFormatter.balanceFormat(
                                    balance.monetary
                                ).asVO()
                          },
                          balance.onHold?.let {
                            // A null `onHold` passes null through `let`, so the toolbar gets no
                            // on-hold value rather than a zero.
                            IStringVO.Plain(
                                currencyFormatter.balanceFormat(
                                    it
                                )
                            )
                          },
                          balance.sportBonus?.let {
                            // Same null handling as `onHold`: an absent sport bonus yields null,
                            // not a formatted zero.
                            IStringVO.Plain(
                                currencyFormatter.balanceFormat(
                                    it
                                )
                            )
                          }
                      )
                },
            )
          }

  /**
   * Both ZALVOVIK checks only launch coroutines and do not block. The toolbar subscription therefore
   * starts without waiting for them.
   */
  init {
    checkZalvovikEndpointAvailability()
    checkZalvovikSdkServerAvailability()
    // This must run after `rxBalanceState` is initialized. Property initializers and `init` blocks
    // run in declaration order, so the balance stream is declared above this block.
    subscribeToToolbarStateChanges()
    subscribeToPaymentsSettingsAvailableUC(
        scopesProvider,
        schedulersProvider
    )
  }

  /**
   * Launched in `viewModelScope`, so the check is cancelled when the ViewModel is cleared. Its
   * result is not read here.
   */
  private fun checkZalvovikEndpointAvailability() {
    viewModelScope.launch {
      zalvovikEndpointAvailabilityRepository.checkZalvovikEndpoints()
    }
  }

  /**
   * Same lifetime as the endpoint check; it calls the repository's SDK check instead.
   */
  private fun checkZalvovikSdkServerAvailability() {
    viewModelScope.launch {
      zalvovikEndpointAvailabilityRepository.checkZalvovikSdkAvailability()
    }
  }

  /**
   * `switchMap` disposes the previous inner stream on every split-title emission. For example,
   * `Some` replaces a running balance stream with a single `SplitTitle`, and a later `None`
   * resubscribes to `rxBalanceState`, which then keeps pushing balance updates until the next
   * emission.
   */
  private fun subscribeToToolbarStateChanges() {
    paymentsToolbarSplitTitleUC.rxSplitTitle
        .switchMap {
          // `Some` and `None` are the only branches, so the `when` must be exhaustive over that
          // type.
          when (it) {
            is Some ->
                Observable.just(
                    PaymentsToolbarState.SplitTitle(
                        it.value.title.asVO(),
                        it.value.subtitle.asVO()
                    )
                )
            is None -> rxBalanceState
          }
        }
        .subscribeTo(toolbarState)
  }
  // endregion

  override fun updateSession() {
    // The session refresh and the verification reload run independently on the IO scheduler.
    // Neither waits for the other, and both are disposed with `onClearDisposables`.
    sessionUpdater
        .updateSession()
        .subscribeOn(schedulersProvider.ioScheduler)
        .subscribe()
        .addTo(scopesProvider.onClearDisposables)
    // No result is consumed here. Any effect reaches the UI only through the watchers that observe
    // these controllers.
    verificationUpdater
        .loadProcessStateInfo()
        .subscribeOn(schedulersProvider.ioScheduler)
        .subscribe()
        .addTo(scopesProvider.onClearDisposables)
  }

  /**
   * Clears the split title shared through the use case, which is not owned by this ViewModel.
   * `onCleared` calls this too, so a title set for this screen does not outlive it.
   */
  override fun clearToolbarState() {
    paymentsToolbarSplitTitleUC.splitTitle = null
  }

  // region subscription
  override fun suspendInAppMessaging() {
    // Pauses popup emission for the PAYMENT screen key. Pair each call with `resumeInAppMessaging`
    // using the same key.
    inAppMessagingPopupsUC.suspendPopupsEmission(SuspendScreen.PAYMENT)
  }

  override fun resumeInAppMessaging() {
    inAppMessagingPopupsUC.resumePopupsEmission(SuspendScreen.PAYMENT)
  }

  private fun subscribeToPaymentsSettingsAvailableUC(
      scopesProvider: IScopesProvider,
      schedulersProvider: ISchedulerProvider,
  ) {}

  /**
   * Resumes popups unconditionally, so a suspension is lifted even if the screen never called
   * `resumeInAppMessaging`.
   */
  override fun onCleared() {
    super.onCleared()
    clearToolbarState()
    inAppMessagingPopupsUC.resumePopupsEmission(SuspendScreen.PAYMENT)
  }

  /**
   * Searches active support tickets from the last 24 hours. For example, `currentTimeMillis`
   * 1_700_000_000_500 gives `endTime` 1_700_000_000 after integer division and `startTime`
   * 1_699_913_600 after subtracting 86_400 seconds. The routing event is emitted on both success
   * and error, so the flow never stalls on this lookup.
   */
  private fun checkActiveWithdrawTicket(navigateBack: Boolean) {
    val endTime = clock.currentTimeMillis / 1000
    val startTime =
        endTime - TimeUnit.DAYS.toSeconds(1) // 24 hours back for withdrawal ticket search

    customerSupportDataSource
        .tickets(
            statuses = listOf(TicketStatus.ACTIVE),
            secondsFrom = startTime,
            secondsTo = endTime
        )
        .observeOn(schedulersProvider.uiScheduler)
        .subscribeOn(schedulersProvider.ioScheduler)
        .subscribe({ response ->
          val firstTicket = response.tickets.firstOrNull()
          // Only the first active ticket is used. An empty list sends no message but still routes
          // below.
          if (firstTicket != null) {
            sendNotification(
                InAppMessage.Reaction(
                    compositeId =
                        CompositeInAppMessageId(
                            InAppMessageSource.INTERNAL,
                            "withdraw_notification"
                        ),
                    kind = InAppMessageKind.PAYMENTS,
                    payload =
                        WithdrawalTicketPayload(
                            ticketId = firstTicket.id
                        ),
                    title =
                        if (appFeatures.useBettingTermsV2) {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification_2,
                              firstTicket.id
                          )
                        } else {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification,
                              firstTicket.id
                          )
                        }
                ))
          }
          // Runs on the UI scheduler after the message, if any, has been sent, so routing always
          // follows the notification.
          acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
        }, {
          // A failed lookup shows no withdrawal message but still navigates with the caller's
          // `navigateBack` flag.
          acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
        })
        .addTo(scopesProvider.onClearDisposables)
  }

  // endregion

  override fun sendNotification(message: PaymentNotification, navigateBack: Boolean) {
    // Every branch sends at most one internal message and then emits
    // `ShowNotification(navigateBack)`. The exception is a withdrawal with no ticket id that is
    // not an SDK withdrawal: there the routing event waits for the asynchronous ticket lookup.
    when (message) {
      is PaymentNotification.DepositSuccess -> {
        // Calls the private `InAppMessage` overload, chosen by argument type, not this method
        // recursively.
        sendNotification(
            InAppMessage.Dialog(
                compositeId =
                    CompositeInAppMessageId(
                        InAppMessageSource.INTERNAL,
                        "deposit_success_notification"
                    ),
                kind = InAppMessageKind.PAYMENTS,
                payload = null,
                title = IStringVO.Resource(R.string.payment_deposit_dialog_success_title),
                description = IStringVO.Resource(R.string.payment_deposit_dialog_success_message),
                dismissButton =
                    InAppMessage.Dialog.ButtonVO(
                        isPrimary = true,
                        caption = IStringVO.Resource(R.string.general_continue)
                    ),
                isCancellable = true, showTimeMillis = null))
        acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
      }
      is PaymentNotification.WithdrawSuccess -> {
        // The id is copied to a local so the `when` conditions can smart-cast it to non-null in
        // the `else` branch.
        val ticketId = message.ticketId
        val isZalvovikSdkWithdraw = message.isZalvovikSdkWithdraw

        // Branch order matters. A ZALVOVIK SDK withdrawal without a ticket id gets a toast with no
        // id. Any other withdrawal without an id falls through to a lookup of active tickets. Only
        // a known id is shown directly.
        when {
          // This branch sets `shouldToast` explicitly and uses the resource variant whose strings
          // take no id argument.
          ticketId == null && isZalvovikSdkWithdraw -> {
            sendNotification(
                InAppMessage.Reaction(
                    compositeId =
                        CompositeInAppMessageId(
                            InAppMessageSource.INTERNAL,
                            "withdraw_notification"
                        ),
                    kind = InAppMessageKind.PAYMENTS,
                    payload = null,
                    shouldToast = true,
                    title =
                        if (appFeatures.useBettingTermsV2) {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification_without_ticket_id_2
                          )
                        } else {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification_without_ticket_id
                          )
                        },
                ))
            acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
          }
          // No routing here. `checkActiveWithdrawTicket` emits the routing event after its network
          // call completes or fails.
          ticketId == null -> {
            checkActiveWithdrawTicket(navigateBack)
          }
          else -> {
            // `ticketId` is non-null here. `shouldToast` follows the SDK flag, so an SDK
            // withdrawal with a known id is toasted, while others use the non-toast form.
            sendNotification(
                InAppMessage.Reaction(
                    compositeId =
                        CompositeInAppMessageId(
                            InAppMessageSource.INTERNAL,
                            "withdraw_notification"
                        ),
                    kind = InAppMessageKind.PAYMENTS,
                    payload =
                        WithdrawalTicketPayload(
                            ticketId = ticketId
                        ),
                    shouldToast = message.isZalvovikSdkWithdraw,
                    title =
                        if (appFeatures.useBettingTermsV2) {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification_2,
                              ticketId
                          )
                        } else {
                          IStringVO.Resource(
                              R.string.withdrawal_success_notification,
                              ticketId
                          )
                        },
                ))
            acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
          }
        }
      }
      is PaymentNotification.DepositPending -> {
        // Same dialog shape as the deposit success branch, with a separate message id and pending
        // strings, so the two are distinct messages.
        sendNotification(
            InAppMessage.Dialog(
                compositeId =
                    CompositeInAppMessageId(
                        InAppMessageSource.INTERNAL,
                        "deposit_pending_notification"
                    ),
                kind = InAppMessageKind.PAYMENTS,
                payload = null,
                title = IStringVO.Resource(R.string.payment_deposit_dialog_pending_title),
                description = IStringVO.Resource(R.string.payment_deposit_dialog_pending_message),
                dismissButton =
                    InAppMessage.Dialog.ButtonVO(
                        isPrimary = true,
                        caption = IStringVO.Resource(R.string.general_continue)
                    ),
                isCancellable = true, showTimeMillis = null))
        acceptRoutingEvent(PaymentRoutingEvent.ShowNotification(navigateBack))
      }
    }
  }

  /**
   * Private overload: the single point where built messages leave this class, passed to the popups
   * use case as internal messages.
   */
  private fun sendNotification(message: InAppMessage) {
    inAppMessagingPopupsUC.sendInternalMessage(message)
  }

  companion object {
    /**
     * Lives in the companion so the `title` initializer can call it before any instance state
     * beyond the constructor parameters exists. For example, a WITHDRAWAL payload with
     * `useBettingTermsV2` true yields `section_withdrawal_2`.
     */
    private fun extractTitle(payload: PaymentPayload, appFeatures: IAppFeatures): IStringVO =
        when (payload.type) {
          PaymentType.DEPOSIT ->
              if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.section_deposit_2)
              } else {
                IStringVO.Resource(R.string.section_deposit)
              }
          PaymentType.WITHDRAWAL ->
              if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.section_withdrawal_2)
              } else {
                IStringVO.Resource(R.string.section_withdrawal)
              }
        }
  }
}
