// Stand-in for MVIKotlin 2.x rx-internal (com.arkivanov.mvikotlin:rx-internal), not served by Maven
// Central: PublishSubject and BehaviorSubject.
package com.arkivanov.mvikotlin.rx.internal

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface Subject<T> : Observer<T> {
    val isActive: Boolean
    fun subscribe(observer: Observer<T>): Disposable
}

open class PublishSubject<T> : Subject<T> {
    private var observers: List<Observer<T>> = emptyList()
    private var completed = false

    override val isActive: Boolean get() = !completed

    override fun subscribe(observer: Observer<T>): Disposable {
        if (completed) {
            observer.onComplete()
            return Disposable().also { it.dispose() }
        }
        observers = observers + observer
        return Disposable { observers = observers - observer }
    }

    override fun onNext(value: T) {
        if (!completed) observers.forEach { it.onNext(value) }
    }

    override fun onComplete() {
        if (!completed) {
            completed = true
            val list = observers
            observers = emptyList()
            list.forEach { it.onComplete() }
        }
    }
}

/** Keeps the latest value and gives it to every new subscriber first. */
class BehaviorSubject<T>(initialValue: T) : PublishSubject<T>() {
    var value: T = initialValue
        private set

    override fun subscribe(observer: Observer<T>): Disposable {
        if (isActive) observer.onNext(value)
        return super.subscribe(observer)
    }

    override fun onNext(value: T) {
        if (isActive) {
            this.value = value
            super.onNext(value)
        }
    }
}
