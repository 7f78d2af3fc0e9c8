/*
 * Folds the validity streams of any number of backend views into one Boolean stream that is true
 * only while every view reports valid.
 */
package com.meldalor.process.commons.ui.binding

import com.meldalor.process.commons.ui.binding.base.backend.IBackendView

import io.reactivex.Observable

/**
 * Создаёт композитный [Observable], который поступает `true` всякий раз, когда [backendViews] валидны.
 */
fun createCompositeIsValidObservable(vararg backendViews: IBackendView): Observable<Boolean> {
    // With no views there is nothing to combine, so the result is a single true instead of a
    // combineLatest over an empty list.
    if(backendViews.isEmpty())
        return Observable.just(true)

    val obs = ArrayList<Observable<Boolean>>(backendViews.size)
    for(el in backendViews)
        // Repeated values from one view are dropped before combining.
        obs.add(el.rxIsValid.distinctUntilChanged())

    // combineLatest emits only after every view has emitted once; for example, latest values
    // [true, false] give false.
    return Observable.combineLatest(obs) { results -> results.all { it as Boolean } }
        .distinctUntilChanged()
}
