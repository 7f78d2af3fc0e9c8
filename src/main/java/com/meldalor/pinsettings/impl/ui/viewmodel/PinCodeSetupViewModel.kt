/*
 * Runs the PIN create or change flow as a state machine. Submitted PINs become PinEntered events,
 * and the current state decides whether each one is a current, new or confirming PIN. Each valid
 * transition posts its side effect to the one-shot event stream and maps the new state onto the
 * screen-state LiveData. initializeWithPayload must be called first; until then Dormant ignores
 * every PIN. The change flow verifies the current PIN before new-PIN entry. A matching
 * confirmation is stored through pinCodeProvider and ends in Complete. signOut runs the session
 * sign-out on the IO scheduler.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.commons.utils.statemachine.StateMachine
import com.meldalor.core.commons.utils.statemachine.StateMachine.Graph.State.TransitionTo
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.commons.ui.event.PinCodeSetupEvent
import com.meldalor.pinsettings.commons.ui.state.PinCodeSetupState
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class PinCodeSetupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    pinCodeProvider: IPinCodeProvider,
    sessionRestrictionUC: ISessionRestrictionUC,
    private val sessionUpdater: ISessionController.Updater
) : BasePinCodeViewModel(
    schedulerProvider,
    scopesProvider,
    pinCodeProvider,
    sessionRestrictionUC
),
    IPinCodeSetupViewModel {

    override val event = SingleLiveEvent<PinCodeSetupEvent>()

    /**
     * Read from saved state at construction, so a missing payload throws here. It is only checked
     * in the WaitingForCurrentPin mapping below; the starting state comes from the payload passed
     * to initializeWithPayload.
     */
    private val payload: PinCodeSetupPayload =
        savedStateHandle.get<PinCodeSetupPayload>("payload")
            ?: throw UninitializedPropertyAccessException("${PinCodeSetupPayload::class.java.canonicalName} missing")

    /**
     * Each state lists the events it handles; its override block answers every other event with
     * dontTransition, so unexpected events leave the state unchanged.
     */
    private val stateMachine: StateMachine<InternalState, InternalEvent, PinCodeSetupEvent> = StateMachine.create {
        initialState(InternalState.Dormant)

        state<InternalState.Dormant> {
            on<InternalEvent.Initialize> {
                // Moves to the state chosen by initializeWithPayload with a null side effect, so
                // initialization posts no event.
                TransitionTo(it.initialState, null)
            }

            override {
                dontTransition()
            }
        }

        state<InternalState.WaitingForCurrentPin> {
            on<InternalEvent.PinEntered> {
                // The VerifyPinCode event goes to the view, while VerifyingCurrentPin's onEnter
                // also checks the PIN with verifyCurrentPin.
                TransitionTo(
                    InternalState.VerifyingCurrentPin,
                    PinCodeSetupEvent.VerifyPinCode(it.pinValue)
                )
            }

            on<InternalEvent.CurrentPinVerificationComplete> { event ->
                handleCurrentPin(event.isPinCorrect)
            }

            override {
                dontTransition()
            }
        }

        state<InternalState.VerifyingCurrentPin> {
            // Entered only through PinEntered: the entered pin is checked against the stored one.
            onEnter { _, event ->
                (event as? InternalEvent.PinEntered)?.let {
                    // Feeds the result back into the machine from inside onEnter. handleCurrentPin
                    // then moves to WaitingForNewPin or back to WaitingForCurrentPin.
                    stateMachine.transition(InternalEvent.CurrentPinVerificationComplete(verifyCurrentPin(it.pinValue)))
                }
            }

            on<InternalEvent.PinEntered> {
                // A second PIN submitted while verification is pending is dropped.
                dontTransition()
            }

            on<InternalEvent.CurrentPinVerificationComplete> {
                handleCurrentPin(it.isPinCorrect)
            }

            override {
                dontTransition()
            }
        }

        state<InternalState.WaitingForNewPin> {
            on<InternalEvent.PinEntered> {
                // Stores the first entry and asks for the same PIN again.
                handleNewPin(it.pinValue)
            }

            override {
                dontTransition()
            }
        }

        state<InternalState.WaitingForNewPinConfirmation> {
            on<InternalEvent.PinEntered> {
                handleNewConfirmed(it.pinValue)
            }

            override {
                dontTransition()
            }
        }

        state<InternalState.SettingUpNewPin> {
            on<InternalEvent.NewPinSetUp> {
                handleNewPinSetUp()
            }

            override {
                dontTransition()
            }
        }

        // Terminal state: once the PIN is set, every further event is ignored.
        state<InternalState.Complete> {
            override {
                dontTransition()
            }
        }

        onTransition { transition ->
            (transition as? StateMachine.Transition.Valid)?.sideEffect?.let(this@PinCodeSetupViewModel.event::postValue)
            on<InternalState> {
                // Assigned with setValue, so transitions must run on the main thread. Both the
                // verifying and the setting-up state show Loading.
                _state.value = when (it) {
                    InternalState.Dormant -> {
                        PinCodeSetupState.Idle
                    }

                    InternalState.WaitingForCurrentPin -> {
                        // For example, a saved CREATE_PIN payload combined with
                        // initializeWithPayload(CHANGE_PIN) reaches this branch and throws.
                        if (payload.type == PinCodeSetupPayload.Type.CREATE_PIN) {
                            throw IllegalStateException(
                                "Reached change pin flow for set up pin action"
                            )
                        }

                        PinCodeSetupState.WaitingForCurrentPin
                    }

                    InternalState.WaitingForNewPin -> {
                        PinCodeSetupState.WaitingForNewPin
                    }

                    InternalState.WaitingForNewPinConfirmation -> {
                        PinCodeSetupState.WaitingForNewPinConfirmation
                    }

                    InternalState.VerifyingCurrentPin,
                    InternalState.SettingUpNewPin -> {
                        PinCodeSetupState.Loading
                    }

                    InternalState.Complete -> {
                        PinCodeSetupState.Results
                    }
                }
            }
        }
    }

    private val _state = MutableLiveData<PinCodeSetupState>()
    /**
     * Exposed through distinctUntilChanged, applied again on each read of this getter.
     */
    override val state: LiveData<PinCodeSetupState>
        get() = _state.distinctUntilChanged()

    /**
     * Holds the first entry of the new PIN until it is confirmed; it stays empty until
     * handleNewPin runs.
     */
    private var pinCode: String = ""


    override fun initializeWithPayload(payload: PinCodeSetupPayload?) {
        // A null payload falls back to the create flow. Only Dormant accepts Initialize, so any
        // later call is ignored.
        val initialState = when (payload?.type) {
            PinCodeSetupPayload.Type.CREATE_PIN -> InternalState.WaitingForNewPin
            PinCodeSetupPayload.Type.CHANGE_PIN -> InternalState.WaitingForCurrentPin
            null -> InternalState.WaitingForNewPin
        }

        stateMachine.transition(
            InternalEvent.Initialize(initialState)
        )
    }

    override fun signOut() {
        // SignedOut is posted through doAfterTerminate, so it follows either completion or error.
        // The subscription is added to scopesProvider.onClearDisposables.
        sessionUpdater.signOut()
            .doAfterTerminate { event.postValue(PinCodeSetupEvent.SignedOut) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun submitPin(pinValue: String) {
        // Every PIN goes through this one event; a state that does not handle PinEntered, such as
        // Complete, ignores it.
        val event = InternalEvent.PinEntered(pinValue)
        stateMachine.transition(event)
    }


    /**
     * A wrong PIN loops back to current-PIN entry with WrongCurrentPin; a correct one moves to
     * new-PIN entry with CurrentPinAccepted.
     */
    private fun InternalState.handleCurrentPin(
        isPinCorrect: Boolean
    ): TransitionTo<InternalState, PinCodeSetupEvent> =
        if (isPinCorrect) {
            TransitionTo(
                InternalState.WaitingForNewPin,
                PinCodeSetupEvent.CurrentPinAccepted
            )
        } else {
            TransitionTo(
                InternalState.WaitingForCurrentPin,
                PinCodeSetupEvent.WrongCurrentPin
            )
        }

    private fun InternalState.handleNewPin(
        pinValue: String
    ) = TransitionTo<InternalState, PinCodeSetupEvent>(
        InternalState.WaitingForNewPinConfirmation,
        PinCodeSetupEvent.NewUnconfirmedPinAccepted
    ).also {
        // Stored as a side effect of building the transition; the value is not checked here, so
        // any string moves on to confirmation.
        pinCode = pinValue
    }

    /**
     * For example, with a first entry of "1234" and a confirmation of "1243", the values differ,
     * so the flow returns to WaitingForNewPin with WrongConfirmationPin. pinCode keeps "1234"
     * until the next entry overwrites it. createPin runs synchronously inside the transition.
     */
    private fun InternalState.handleNewConfirmed(
        pinValue: String
    ): TransitionTo<InternalState, PinCodeSetupEvent> =
        if (pinCode == pinValue) {
            // When createPin returns true, the flow goes straight to Complete. When it returns
            // false, it returns to new-pin entry, without emitting anything.
            if (pinCodeProvider.createPin(pinValue)) {
                handleNewPinSetUp()
            } else {
                TransitionTo<InternalState, PinCodeSetupEvent>(InternalState.WaitingForNewPin, null)
            }
        } else {
            TransitionTo(
                InternalState.WaitingForNewPin,
                PinCodeSetupEvent.WrongConfirmationPin
            )
        }

    /**
     * Used both by a successful confirmation and by the NewPinSetUp event; both end in Complete
     * with PinCodeSetUpComplete.
     */
    private fun InternalState.handleNewPinSetUp() = TransitionTo<InternalState, PinCodeSetupEvent>(
        InternalState.Complete,
        PinCodeSetupEvent.PinCodeSetUpComplete
    )


    /**
     * Inputs to the state machine. Initialize and PinEntered come from the public methods;
     * CurrentPinVerificationComplete comes from the verifying state's onEnter.
     */
    internal sealed class InternalEvent {
        class Initialize(
            val initialState: InternalState
        ) : InternalEvent()

        class PinEntered(
            val pinValue: String
        ) : InternalEvent()

        class CurrentPinVerificationComplete(
            val isPinCorrect: Boolean
        ) : InternalEvent()

        class NewPinSetUp(
            val pinValue: String
        ) : InternalEvent()
    }

    /**
     * Internal flow states; in the onTransition mapping, several of them share one screen state.
     */
    internal sealed class InternalState {
        object Dormant : InternalState()
        object WaitingForCurrentPin : InternalState()
        object VerifyingCurrentPin : InternalState()
        object WaitingForNewPin : InternalState()
        object WaitingForNewPinConfirmation : InternalState()
        object SettingUpNewPin : InternalState()
        object Complete : InternalState()
    }
}
