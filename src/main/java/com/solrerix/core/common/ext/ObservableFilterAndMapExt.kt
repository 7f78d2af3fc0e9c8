package com.solrerix.core.common.ext

import io.reactivex.Observable

/** Passes on only the items of type [R], cast to it. */
inline fun <T : Any, reified R : T> Observable<T>.filterAndMap(): Observable<R> = ofType(R::class.java)
