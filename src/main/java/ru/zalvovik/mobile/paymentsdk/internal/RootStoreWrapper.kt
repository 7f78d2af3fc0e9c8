/*
 * Wraps one MVIKotlin store, made by the holder's factory under the name "RootStore", and forwards
 * every Store member to it, so callers can also use it as a ScreenStore. The store starts from
 * StoreMessage.INSTANCE, and its bootstrapper sends DefaultAction.INSTANCE when the store
 * initializes. The executor comes from holder.storeProvider.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStore.BaseAction.DefaultAction
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStore.BaseLabel
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStore.BaseState
import ru.zalvovik.mobile.paymentsdk.internal.ScreenStore.StoreMessage

internal class RootStoreWrapper(
    holder: RootStoreHolder
) : ScreenStore, Store<BaseLabel, StoreMessage, BaseState> {

    /**
     * The store is created once, in the constructor, so each wrapper owns exactly one store for
     * its whole life.
     */
    private val store: Store<BaseLabel, StoreMessage, BaseState> = holder
        .storeFactory
        .create(
            name = "RootStore",
            initialState = StoreMessage.INSTANCE,
            bootstrapper = SimpleBootstrapper(DefaultAction.INSTANCE),
            executorFactory = holder.storeProvider,
        )

    override fun accept(intent: BaseLabel) {
        store.accept(intent)
    }

    override val state: StoreMessage
        get() = store.state

    /**
     * Disposing the wrapper disposes the inner store, and isDisposed reports that store's flag.
     */
    override fun dispose() = store.dispose()

    override val isDisposed: Boolean
        get() = store.isDisposed

    override fun labels(observer: Observer<BaseState>): Disposable = store.labels(observer)

    override fun states(observer: Observer<StoreMessage>): Disposable = store.states(observer)

}
