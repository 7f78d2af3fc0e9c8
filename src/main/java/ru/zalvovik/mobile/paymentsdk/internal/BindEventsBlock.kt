/*
 * A function object that, when run with a BindingsBuilder, connects the view's event stream to the
 * presenter's store.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.events

internal class BindEventsBlock(private val intentSource: StorePresenter, private val view: DetailsMviView) :
    ((BindingsBuilder) -> Unit) {

    override fun invoke(builder: BindingsBuilder) {
        with(builder) {
            // bindTo is only in scope inside with(builder), so this binding has to stay within the
            // block.
            view.events bindTo intentSource.store
        }
    }
}
