package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

internal class EventsBinder2(
    private val view: ScreenMviView,
    private val handler: ScreenComponent2,
) : Function1<BindingsBuilder, Unit> {
    /**
     * Every event the view emits goes to the handler's store while the binding is active.
     */
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            view.events bindTo handler.store
        }
    }
}
