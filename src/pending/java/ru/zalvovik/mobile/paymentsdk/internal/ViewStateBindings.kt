package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.labels
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.viewStates

/**
 * Used as a bindings block. View states go to the view, and labels go to a BindingsBlock tied to
 * this fragment.
 */
internal class ViewStateBindings(
    private val store: ScreenComponent,
    private val actor: ScreenMviView,
    private val fragment: BaseRootFragment<*>
) : (BindingsBuilder) -> Unit {
    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            store.store.viewStates bindTo actor
            store.store.labels bindTo BindingsBlock(store, fragment)
        }
    }
}
