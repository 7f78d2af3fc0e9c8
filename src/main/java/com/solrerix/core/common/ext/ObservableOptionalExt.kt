package com.solrerix.core.common.ext

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import io.reactivex.Observable

/** Keeps only the present values of an optional stream, unwrapped. */
fun <T : Any> Observable<out Optional<T>>.filterSome(): Observable<T> =
    ofType(Some::class.java).map {
        @Suppress("UNCHECKED_CAST")
        (it as Some<T>).value
    }
