/*
 * Binding block for an MVIKotlin bindings builder. It connects the states taken from the
 * component's store to the view passed as router, so each new state reaches that view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder

import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class ViewBindingBlock(private val component: StorePresenter, private val router: DetailsMviView) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) = with(builder) {
        BindingExtensions.states(component.store).bindTo(router)
    }
}
