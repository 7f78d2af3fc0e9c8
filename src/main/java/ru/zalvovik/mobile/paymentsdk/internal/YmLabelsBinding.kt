/*
 * Binds the presenter store's label stream so that each emitted label starts an ActionEffectJob
 * with the presenter and the fragment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

internal class YmLabelsBinding(
    private val presenter: PaymentPresenter,
    private val fragment: BaseRootFragment<*>,
) : (BindingsBuilder) -> Unit {

    override fun invoke(builder: BindingsBuilder) {
        builder.apply {
            // A new job is created for each label, and run() is called right away inside the
            // binding callback.
            BindingExtensions.labels(presenter.store) bindTo { ActionEffectJob(it, presenter, fragment).run() }
        }
    }
}
