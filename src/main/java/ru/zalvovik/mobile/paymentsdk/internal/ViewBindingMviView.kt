/*
 * Base MVI view for ViewBinding layouts. render hands each model, with a binding, to bindView.
 * dispatch pushes UI events through a PublishSubject to the observers subscribed at that moment.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.viewbinding.ViewBinding
import com.arkivanov.mvikotlin.core.view.MviView
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject

abstract class ViewBindingMviView<View : ViewBinding, Model : Any, Event : Any>(
    private val binding: () -> View,
) : MviView<Model, Event> {
    private val eventSubject = PublishSubject<Event>()

    protected abstract fun bindView(view: View, model: Model)

    fun dispatch(event: Event) {
        eventSubject.onNext(event)
    }

    override fun events(observer: Observer<Event>): Disposable {
        return eventSubject.subscribe(observer)
    }

    override fun render(model: Model) {
        // binding() is called on every render, so the supplier decides whether the same binding is
        // reused.
        bindView(binding(), model)
    }
}
