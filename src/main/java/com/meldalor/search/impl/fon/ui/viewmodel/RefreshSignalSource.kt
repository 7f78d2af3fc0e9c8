/*
 * Ignores its input observable and returns the view model's rxRefreshDataSignal each time it is
 * invoked.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class RefreshSignalSource(private val model: SearchViewModel) : (Observable<Any>) -> ObservableSource<*> {
    override fun invoke(observable: Observable<Any>): ObservableSource<*> = model.rxRefreshDataSignal
}
