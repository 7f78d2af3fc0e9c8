// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central:
// MviView and BaseMviView.
package com.arkivanov.mvikotlin.core.view

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject

interface MviView<in Model : Any, out Event : Any> {
    fun render(model: Model)
    fun events(observer: Observer<Event>): Disposable
}

/** Renders nothing by default; events go out through [dispatch]. */
open class BaseMviView<in Model : Any, Event : Any> : MviView<Model, Event> {
    private val subject = PublishSubject<Event>()

    override fun render(model: Model) {
    }

    override fun events(observer: Observer<Event>): Disposable = subject.subscribe(observer)

    fun dispatch(event: Event) {
        subject.onNext(event)
    }
}
