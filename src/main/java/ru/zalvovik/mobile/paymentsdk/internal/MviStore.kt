/*
 * Implements an MviKotlin Store. Intents pass through a PublishSubject to the executor, the
 * reducer folds each result into a BehaviorSubject of state, and labels go to their own subject.
 * Init subscribes intents first, then gives the executor its callbacks, then starts the
 * bootstrapper, so nothing reaches the executor before it has callbacks. Every public entry point
 * and callback asserts the main thread.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Bootstrapper
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.utils.assertOnMainThread
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.observer
import com.arkivanov.mvikotlin.rx.internal.BehaviorSubject
import com.arkivanov.mvikotlin.rx.internal.PublishSubject

internal class MviStore<Intent : Any, Action : Any, Result : Any, State : Any, Label : Any>(
    initialState: State,
    private val bootstrapper: Bootstrapper<Action>?,
    executorFactory: () -> Executor<Intent, Action, State, Result, Label>,
    private val reducer: Reducer<State, Result>,
) : Store<Intent, State, Label> {

    /**
     * This runs before any subject is created, so building the store off the main thread fails
     * before anything is subscribed or bootstrapped.
     */
    init {
        assertOnMainThread()
    }

    private val intents: PublishSubject<Intent> = PublishSubject()
    private val stateSubject: BehaviorSubject<State> =
        BehaviorSubject(initialState)

    private val labelSubject: LabelSubject<Label> = LabelSubject()

    private val executor = executorFactory()

    override val state: State get() = stateSubject.value

    /**
     * Disposal is tracked only through the state subject, which dispose completes.
     */
    override val isDisposed: Boolean get() = !stateSubject.isActive

    init {
        intents.subscribe(
            observer(
                onNext = { if (!isDisposed) {
                    executor.handleIntent(it)
                } }
            )
        )

        executor.init(
            object : Executor.Callbacks<State, Result, Label> {
                // The executor reads live state, so right after onResult it sees the newly reduced
                // value.
                override val state: State get() = this@MviStore.stateSubject.value

                override fun onLabel(label: Label) {
                    assertOnMainThread()
                    labelSubject.onNext(label)
                }

                override fun onResult(result: Result) {
                    assertOnMainThread()

                    if (!this@MviStore.isDisposed) {
                        // For example, state S0 with result R becomes S0.reduce(R), which is
                        // emitted to state observers and returned by state.
                        stateSubject.onNext(
                            with(reducer) { stateSubject.value.reduce(result) }
                        )
                    }
                }
            }
        )

        // init receives the dispatch lambda before invoke runs, so actions sent during invoke
        // already reach the executor.
        bootstrapper?.apply {
            init { action ->
                assertOnMainThread()

                if (!this@MviStore.isDisposed) {
                    executor.handleAction(action)
                }
            }
            invoke()
        }
    }

    override fun accept(intent: Intent) {
        assertOnMainThread()
        intents.onNext(intent)
    }

    override fun dispose() {
        assertOnMainThread()

        // A repeated call does nothing, because the state subject has already completed.
        if (!isDisposed) {
            bootstrapper?.dispose()
            executor.dispose()

            intents.onComplete()
            stateSubject.onComplete()
            labelSubject.onComplete()
        }
    }

    override fun labels(observer: Observer<Label>): Disposable {
        assertOnMainThread()
        return labelSubject.subscribe(observer)
    }

    override fun states(observer: Observer<State>): Disposable {
        assertOnMainThread()
        return stateSubject.subscribe(observer)
    }
}
