/*
 * Turns payment screen events into lists of routing actions through a state machine whose states
 * remember where each one came from. The constructor sends Initialize for the given payload, which
 * moves the machine out of Dormant into Deposit or Withdrawal. Later calls to acceptRoutingEvent
 * look up a handler for the current state and event type. Each handler builds a TransitionTo that
 * holds the next state and the actions to run, and the onTransition listener publishes those
 * actions to paymentRoutingActions for the screen to carry out. Back events follow the prevState
 * chain and end in Terminated once the previous state is Dormant.
 */
package com.meldalor.payments.commons.ui.routing

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.statemachine.StateMachine
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.ui.state.PaymentNotification
import timber.log.Timber

/**
 * The payload is read in two places: Initialize from init, and the deposit handlers, which copy
 * its fromScreen into later deposit and web page payloads.
 */
class PaymentRouter(payload: PaymentPayload) : IPaymentRouter {

    /**
     * Each valid transition overwrites the value with its whole action list. LiveData's value
     * setter must run on the main thread, so events that produce actions have to be sent from
     * there.
     */
    override val paymentRoutingActions: MutableLiveData<List<PaymentRoutingAction>> = SingleLiveEvent()

    /**
     * Each state block lists the events it accepts. An event with no handler in the current state
     * gets no TransitionTo from this code, so nothing is published for it.
     */
    private val routingStateMachine = StateMachine.create<State, PaymentRoutingEvent, List<PaymentRoutingAction>> {

        initialState(State.Dormant)

        state<State.Dormant> {
            // Only Dormant accepts Initialize, so the call from init is the one that picks the
            // flow. A missing sub-payload falls back to a deposit payload with all nulls and
            // fromScreen unknown, or to a default WithdrawalPayload.
            on<PaymentRoutingEvent.Initialize> {
                when (it.payload.type) {
                    PaymentType.DEPOSIT -> {
                        transitionToDeposit(
                            this,
                            it.payload.depositPayload ?: DepositPayload(
                                null,
                                null,
                                null,
                                null,
                                null,
                                PaymentPayload.DepositFromScreen.unknown,
                            )
                        )
                    }
                    PaymentType.WITHDRAWAL -> {
                        transitionToWithdrawal(this, it.payload.withdrawalPayload ?: WithdrawalPayload())
                    }
                }
            }
            on<PaymentRoutingEvent.BackPressed> {
                // Dormant has no previous state, so both back events here end in terminate, and
                // the shouldUpdateSession value is never used.
                transitionBack(this, shouldUpdateSession = false, isNeedSendDepositReturnCancel = false)
            }
            on<PaymentRoutingEvent.BackPressedOnRetry> {
                transitionBack(this, shouldUpdateSession = true, isNeedSendDepositReturnCancel = false)
            }
        }

        // Deposit and Withdrawal share the progress, notification and dialog handlers. They differ
        // only in how redirects build their payloads.
        state<State.Deposit> {
            on<PaymentRoutingEvent.SubmitForm> {
                // Progress is shown without a state change. Later notification, dialog and
                // transition actions begin with HideProgress to clear it.
                showProgress(this)
            }
            on<PaymentRoutingEvent.SendNotification> {
                sendNotification(this, it.message, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowNotification> {
                showNotification(this, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowDialog> {
                showDialog(this, it.dialogCreator, it.dismissAction, it.isCancelable)
            }
            on<PaymentRoutingEvent.DismissDialog> {
                dismissDialog(this)
            }
            on<PaymentRoutingEvent.FormRedirect> {
                // A redirect pushes a new Deposit whose prevState is the current Deposit, so Back
                // returns to the earlier form instead of leaving. The form and facility come from
                // the event, and fromScreen comes from the constructor payload.
                transitionToDeposit(
                    this, DepositPayload(
                        it.form,
                        null,
                        it.defaultFacilityID,
                        null,
                        null,
                        payload.depositPayload?.fromScreen ?: PaymentPayload.DepositFromScreen.unknown,
                    )
                )
            }
            on<PaymentRoutingEvent.WebPageRedirect.FormPage> {
                // A null facility or rid is reported as an empty string. The false flag separates
                // this pay-click event from the ZALVOVIK one, which sends true.
                transitionToWebPage(
                    fromState = this,
                    payload = PaymentWebPagePayload(
                        it.url,
                        PaymentType.DEPOSIT,
                        payload.depositPayload?.fromScreen ?: PaymentPayload.DepositFromScreen.unknown,
                    ),
                    isExternal = it.isExternal,
                    sideEffectAction = PaymentRoutingAction.SendPsFormPressPayClickSteamEvent(
                        it.facilityID ?: "",
                        it.rid ?: "",
                        false
                    )
                )
            }
            on<PaymentRoutingEvent.WebPageRedirect.InfoPage> {
                transitionToWebPage(this, it.url)
            }
            on<PaymentRoutingEvent.BackPressed> {
                transitionBack(this, shouldUpdateSession = false, isNeedSendDepositReturnCancel = false)
            }
            on<PaymentRoutingEvent.ZalvovikScreenRedirect> {
                // Opening ZALVOVIK leaves the state and the progress indicator unchanged. Only the
                // screen and the analytics event are emitted.
                transitionToZalvovikScreen(
                    this,
                    it.rid,
                    PaymentRoutingAction.SendPsFormPressPayClickSteamEvent(
                        it.facilityID ?: "",
                        it.rid,
                        true
                    )
                )
            }

            on<PaymentRoutingEvent.BonusInfoRedirect> {
                // Like the ZALVOVIK and promo redirects, this keeps the current state and emits no
                // HideProgress.
                transitionToBonusInfoScreen(this, it.rewardID)
            }

            on<PaymentRoutingEvent.PromoInfoRedirect> {
                transitionToPromoInfoScreen(this, it.uri)
            }

            on<PaymentRoutingEvent.BackPressedOnRetry> {
                transitionBack(this, shouldUpdateSession = true, isNeedSendDepositReturnCancel = false)
            }
        }

        state<State.Withdrawal> {
            on<PaymentRoutingEvent.SubmitForm> {
                showProgress(this)
            }
            on<PaymentRoutingEvent.SendNotification> {
                sendNotification(this, it.message, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowNotification> {
                showNotification(this, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowDialog> {
                showDialog(this, it.dialogCreator, it.dismissAction, it.isCancelable)
            }
            on<PaymentRoutingEvent.DismissDialog> {
                dismissDialog(this)
            }
            on<PaymentRoutingEvent.FormRedirect> {
                // Stacks a new Withdrawal the same way as the deposit redirect, but the new
                // WithdrawalPayload carries only the form.
                transitionToWithdrawal(this, WithdrawalPayload(it.form))
            }
            on<PaymentRoutingEvent.WebPageRedirect.FormPage> {
                // Withdrawal web pages carry no fromScreen and no analytics side effect.
                transitionToWebPage(
                    fromState = this,
                    payload = PaymentWebPagePayload(
                        it.url,
                        PaymentType.WITHDRAWAL,
                        null,
                    ),
                    isExternal = it.isExternal
                )
            }
            on<PaymentRoutingEvent.WebPageRedirect.InfoPage> {
                transitionToWebPage(this, it.url)
            }
            on<PaymentRoutingEvent.WebPageRedirect.ActionInfoRedirect> { transitionToActionInfo(this, it.promoId) }
            on<PaymentRoutingEvent.ZalvovikScreenRedirect> {
                transitionToZalvovikScreen(
                    this,
                    it.rid,
                    PaymentRoutingAction.SendPsFormPressPayClickSteamEvent(
                        it.facilityID ?: "",
                        it.rid,
                        true,
                    )
                )
            }
            on<PaymentRoutingEvent.BackPressed> {
                transitionBack(this, shouldUpdateSession = false, isNeedSendDepositReturnCancel = false)
            }
            on<PaymentRoutingEvent.BackPressedOnRetry> {
                transitionBack(this, shouldUpdateSession = true, isNeedSendDepositReturnCancel = false)
            }
        }

        // Only reached through an internal form page. It accepts no submit or redirect events,
        // just notifications, dialogs and back.
        state<State.WebPage> {
            on<PaymentRoutingEvent.SendNotification> {
                sendNotification(this, it.message, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowNotification> {
                showNotification(this, it.navigateBack)
            }
            on<PaymentRoutingEvent.ShowDialog> {
                showDialog(this, it.dialogCreator, it.dismissAction, it.isCancelable)
            }
            on<PaymentRoutingEvent.DismissDialog> {
                dismissDialog(this)
            }
            on<PaymentRoutingEvent.BackPressed> {
                // Leaving the web page asks for a session update and passes true to
                // PopBackStackInternally. The retry variant below passes false.
                transitionBack(this, shouldUpdateSession = true, isNeedSendDepositReturnCancel = true)
            }
            on<PaymentRoutingEvent.BackPressedOnRetry> {
                transitionBack(this, shouldUpdateSession = true, isNeedSendDepositReturnCancel = false)
            }
        }

        // No handlers are declared, so no event in this graph leads out of Terminated.
        state<State.Terminated> { }

        // Publishes the side effects of every valid transition to the observers
        onTransition { transition ->
            (transition as? StateMachine.Transition.Valid)?.sideEffect?.let {
                paymentRoutingActions.value = it
            }
        }
    }

    /**
     * Must stay below routingStateMachine and paymentRoutingActions. Properties initialize in
     * declaration order, and placing this block above them would send the event to a machine that
     * does not exist yet.
     */
    init {
        acceptRoutingEvent(PaymentRoutingEvent.Initialize(payload))
    }

    /**
     * All state changes go through here. The matching handler and the publishing listener run as
     * part of this transition.
     */
    override fun acceptRoutingEvent(event: PaymentRoutingEvent) {
        routingStateMachine.transition(event)
    }

    /**
     * Keeps the given state and emits a single ShowProgress.
     */
    private fun showProgress(state: State) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        asList(
            PaymentRoutingAction.ShowProgress
        )
    )

    private fun sendNotification(
        state: State,
        message: PaymentNotification,
        navigateBack: Boolean,
    ): StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>> {
        return StateMachine.Graph.State.TransitionTo(
            state,
            asList(
                PaymentRoutingAction.SendNotification(message, navigateBack)
            )
        )
    }

    /**
     * The state stays the same even when navigateBack is true. In that case the screen is also
     * told to pop the back stack outside the router, without going through Terminated.
     */
    private fun showNotification(
        state: State,
        navigateBack: Boolean,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        if (navigateBack) {
            listOf(
                PaymentRoutingAction.HideProgress,
                PaymentRoutingAction.PopBackStackExternally,
            )
        } else {
            listOf(
                PaymentRoutingAction.HideProgress,
            )
        }
    )

    /**
     * Emits HideProgress before ShowDialog so that any indicator left by SubmitForm is cleared.
     * The state is kept.
     */
    private fun showDialog(
        state: State,
        dialogCreator: IDialogContentCreator<*>,
        dismissAction: PaymentDialogDismissActionType,
        isCancelable: Boolean,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOf(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.ShowDialog(dialogCreator, dismissAction, isCancelable),
        )
    )

    private fun dismissDialog(state: State) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOf(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.DismissDialog,
        )
    )

    /**
     * The new Deposit records the state it was entered from, and transitionBack later returns to
     * that state. It is called both from Dormant and from a Deposit redirect.
     */
    private fun transitionToDeposit(
        state: State,
        payload: DepositPayload,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        State.Deposit(fromState = state),
        listOf(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.OpenDeposit(payload),
        )
    )

    private fun transitionToWithdrawal(
        state: State,
        payload: WithdrawalPayload,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        State.Withdrawal(fromState = state),
        listOf(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.OpenWithdrawal(payload),
        ),
    )

    /**
     * Used for form pages. An external page leaves the current state in place, so no WebPage entry
     * is created for it. An internal page pushes WebPage so that Back can return. listOfNotNull
     * drops the side effect when none is given, as for withdrawals.
     */
    private fun transitionToWebPage(
        fromState: State,
        payload: PaymentWebPagePayload,
        isExternal: Boolean,
        sideEffectAction: PaymentRoutingAction? = null,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        if (isExternal) {
            fromState
        } else {
            State.WebPage(fromState = fromState)
        },
        listOfNotNull(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.OpenWebPage.FormPage(payload, isExternal),
            sideEffectAction,
        ),
    )

    /**
     * Used for info pages, and the state never changes. webview=true is added when the URL is
     * hierarchical and has no webview parameter yet. For example, a query a=1 becomes
     * a=1&webview=true. A URL that already holds webview=false, or an opaque URI, passes through
     * unchanged.
     */
    private fun transitionToWebPage(
        fromState: State,
        url: String,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        fromState,
        listOf(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.OpenWebPage.InfoPage(
                try {
                    Uri
                        .parse(url)
                        .takeIf { it.isHierarchical && it.getQueryParameter("webview") == null }
                        ?.run { buildUpon().appendQueryParameter("webview", "true").build() }
                        ?.toString() ?: url

                } catch (e: Exception) {
                    Timber.e(e)
                    url
                }
            )
        )
    )

    /**
     * This helper and the two below append an optional side effect after the screen action. Only
     * the ZALVOVIK handlers pass one.
     */
    private fun transitionToZalvovikScreen(
        state: State,
        rid: String,
        sideEffectAction: PaymentRoutingAction? = null,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOfNotNull(
            PaymentRoutingAction.OpenZalvovikScreen(rid),
            sideEffectAction,
        )
    )

    private fun transitionToBonusInfoScreen(
        state: State,
        rewardID: String,
        sideEffectAction: PaymentRoutingAction? = null,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOfNotNull(
            PaymentRoutingAction.OpenBonusInfoScreen(rewardID),
            sideEffectAction,
        )
    )

    private fun transitionToPromoInfoScreen(
        state: State,
        uri: Uri?,
        sideEffectAction: PaymentRoutingAction? = null,
    ) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOfNotNull(
            PaymentRoutingAction.OpenPromoInfoScreen(uri),
            sideEffectAction,
        )
    )

    /**
     * Example: Initialize gives Deposit(prev Dormant), and an internal form page then gives
     * WebPage(prev Deposit). Back from WebPage returns that same Deposit instance with
     * UpdateSession and PopBackStackInternally(true). Back again finds Dormant as prevState and
     * terminates with PopBackStackExternally.
     */
    private fun transitionBack(
        fromState: State,
        shouldUpdateSession: Boolean,
        isNeedSendDepositReturnCancel: Boolean,
    ) = when {
        // Dormant counts as having no previous screen, so Back on the first opened screen exits
        // the flow instead of returning to Dormant. listOfNotNull drops UpdateSession when
        // shouldUpdateSession is false.
        fromState.prevState != null && fromState.prevState !is State.Dormant -> {
            StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
                fromState.prevState,
                listOfNotNull(
                    if (shouldUpdateSession) PaymentRoutingAction.UpdateSession else null,
                    PaymentRoutingAction.PopBackStackInternally(isNeedSendDepositReturnCancel),
                )
            )
        }
        else -> {
            terminate(fromState)
        }
    }

    /**
     * Only the Withdrawal state handles ActionInfoRedirect, and the state is kept.
     */
    private fun transitionToActionInfo(state: State, promoId: String) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        state,
        listOfNotNull(
            PaymentRoutingAction.HideProgress,
            PaymentRoutingAction.OpenWebPage.ActionInfo(promoId),
        ),
    )

    /**
     * Terminated still records its source state, but it has no handlers, so this ends routing for
     * the rest of the router's life.
     */
    private fun terminate(state: State) = StateMachine.Graph.State.TransitionTo<State, List<PaymentRoutingAction>>(
        State.Terminated(fromState = state),
        asList(
            PaymentRoutingAction.PopBackStackExternally,
        ),
    )

    /**
     * Wraps one action in a list, which is the side effect type the machine expects.
     */
    private fun asList(action: PaymentRoutingAction) = listOf(action)

    /**
     * prevState links each state to the one it was entered from, back to Dormant, and
     * transitionBack follows this chain. Each push creates a new instance holding its own
     * predecessor, so repeated redirects stack up.
     */
    private sealed class State(
        val prevState: State?,
    ) {

        object Dormant : State(prevState = null)

        class Deposit(fromState: State) : State(prevState = fromState)

        class Withdrawal(fromState: State) : State(prevState = fromState)

        class WebPage(fromState: State) : State(prevState = fromState)

        class Terminated(fromState: State) : State(prevState = fromState)

        class ZalvovikActivity(fromState: State) : State(prevState = fromState)
    }
}
