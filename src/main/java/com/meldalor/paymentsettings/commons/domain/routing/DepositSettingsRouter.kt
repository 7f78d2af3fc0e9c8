/*
 * Drives the deposit settings flow through a state machine. Callers pass events to
 * acceptRoutingEvent, and each accepted event moves the router between Dormant, Settings and
 * NewCardWallet. The transition's list of actions is published as one bundle on the LiveData for
 * observers to carry out. Construction already fires ShowSettingsScreen, so a new router sits in
 * Settings with OpenSettingsScreen pending.
 */
package com.meldalor.paymentsettings.commons.domain.routing

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.statemachine.StateMachine
import com.meldalor.dialog.android.api.IDialogContentCreator

internal class DepositSettingsRouter : IDepositSettingsRouter {

    sealed class State {
        object Dormant : State()
        object Settings : State()
        object NewCardWallet : State()
    }

    override val depositSettingsRoutingActions: MutableLiveData<DepositSettingsRoutingActionsBundle> =
        SingleLiveEvent()

    /**
     * Each state handles only its listed events; an event it does not handle, such as ShowDialog
     * in Settings, gives no Valid transition and so emits nothing.
     */
    private val routingStateMachine = StateMachine.create<
        State, DepositSettingsRoutingEvent, List<DepositSettingsRoutingAction>
    > {
        initialState(State.Dormant)

        state<State.Dormant> {
            on<DepositSettingsRoutingEvent.ShowSettingsScreen> {
                transitionTo(State.Settings, listOf(DepositSettingsRoutingAction.OpenSettingsScreen))
            }
        }

        state<State.Settings> {
            on<DepositSettingsRoutingEvent.ShowNewCardWalletScreen> {
                transitionTo(State.NewCardWallet, listOf(DepositSettingsRoutingAction.OpenNewCardWalletScreen))
            }
            on<DepositSettingsRoutingEvent.GoBack> {
                // Leaving Settings pops outside this flow and returns to Dormant, where only
                // ShowSettingsScreen is accepted again.
                transitionTo(State.Dormant, listOf(DepositSettingsRoutingAction.PopBackStackExternally))
            }
        }

        state<State.NewCardWallet> {
            on<DepositSettingsRoutingEvent.GoBack> {
                // Back from the wallet pops inside the flow only and lands on Settings.
                transitionTo(State.Settings, listOf(DepositSettingsRoutingAction.PopBackStackInternally))
            }
            on<DepositSettingsRoutingEvent.ShowDialog> { event ->
                showDialog(event.dialogCreator, event.terminateOnCancel)
            }
            on<DepositSettingsRoutingEvent.DismissDialog> {
                dismissDialog()
            }
        }

        onTransition { transition ->
            val validTransition = transition as? StateMachine.Transition.Valid ?: return@onTransition
            val actions = validTransition.sideEffect ?: return@onTransition
            depositSettingsRoutingActions.value = DepositSettingsRoutingActionsBundle(actions)
        }
    }

    /**
     * Runs after routingStateMachine is initialized because property initializers and init blocks
     * execute in declaration order; it moves Dormant to Settings and emits OpenSettingsScreen.
     */
    init {
        routingStateMachine.transition(DepositSettingsRoutingEvent.ShowSettingsScreen)
    }

    override fun acceptRoutingEvent(event: DepositSettingsRoutingEvent) {
        routingStateMachine.transition(event)
    }

    // Stays in the current state and only emits the dialog action
    private fun State.showDialog(
        dialogCreator: IDialogContentCreator<*>,
        terminateOnCancel: Boolean
    ): StateMachine.Graph.State.TransitionTo<State, List<DepositSettingsRoutingAction>> =
        StateMachine.Graph.State.TransitionTo(
            this,
            listOf(
                DepositSettingsRoutingAction.ShowDialog(dialogCreator, terminateOnCancel)
            )
        )

    /**
     * Like showDialog, keeps the current state and emits a single DismissDialog action; only
     * NewCardWallet routes events to these two helpers.
     */
    private fun State.dismissDialog(): StateMachine.Graph.State.TransitionTo<State, List<DepositSettingsRoutingAction>> =
        StateMachine.Graph.State.TransitionTo(
            this,
            listOf(
                DepositSettingsRoutingAction.DismissDialog
            )
        )
}
