package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.mapNotNull

internal class SignInEventsBinder(
    private val view: SelectPocketBookmakerWithdrawalC2cView,
    private val handler: PhoneSignInViewModel,
) : Function1<BindingsBuilder, Unit> {
    /**
     * Every event the view emits goes to the handler's store, as the store's intent, while the binding
     * is active (the code field's focus change is none).
     */
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            view.events.mapNotNull(SelectPocketBookmakerWithdrawalC2cFeature::intentOf) bindTo handler.store
        }
    }
}
