// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central: Store.
package com.arkivanov.mvikotlin.core.store

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface Store<in Intent : Any, out State : Any, out Label : Any> {
    val state: State
    val isDisposed: Boolean
    fun states(observer: Observer<State>): Disposable
    fun labels(observer: Observer<Label>): Disposable
    fun accept(intent: Intent)
    fun dispose()
}
