/*
 * Extension helpers for RxJava 2 that lift plain values into Single or Maybe, filter boolean
 * streams, pair consecutive items and subscribe with error logging. Every react overload
 * subscribes, adds the Disposable to the given CompositeDisposable and returns it, so clearing
 * that container cancels the subscription. The callback-style overloads log each error through
 * Timber at error level before the optional onError runs. rxTimer and rxSystemClock build
 * interval-driven streams of progress fractions and wall-clock times.
 */
package com.solrerix.core.common.ext

import android.util.Log
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

fun Observable<Boolean>.filterTrue(): Observable<Boolean> = filter { it }

fun Observable<Boolean>.filterFalse(): Observable<Boolean> = filter { !it }

inline fun <reified T : Any> T.toSingle(): Single<T> {
    return Single.just(this)
}

inline fun <reified T : Any> T.toOptionalSingle(): Single<Optional<T>> {
    return Single.just(this.toOptional())
}

inline fun <reified T : Any?> T.toMaybe(): Maybe<T> {
    // A null receiver becomes an empty Maybe, because Maybe.just rejects null.
    return if (this == null) Maybe.empty() else Maybe.just(this)
}

/** Wraps the value in an Optional; an empty Maybe becomes None. */
inline fun <reified T : Any> Maybe<out T>.toOptionalSingle(): Single<Optional<T>> {
    // toSingle(None) turns an empty Maybe into a Single emitting None instead of failing with
    // NoSuchElementException.
    return map { it.toOptional() }.toSingle(None)
}

/** Emits sliding pairs starting with initialValue, e.g. (initial, a), (a, b), (b, c). */
fun <T : Any> Observable<T>.pairs(initialValue: T): Observable<List<T>> {
    // When the source completes, buffer(2, 1) also emits a last one-element list, so initial x
    // then a, b gives [x, a], [a, b], [b].
    return startWith(initialValue).buffer(2, 1)
}

fun <T> Observable<T>.react(
    disposables: CompositeDisposable,
    onNext: (T) -> Unit,
    onError: ((e: Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    // The error callback is always supplied, even when onError is null, so errors are logged and
    // consumed rather than raising OnErrorNotImplementedException.
    return subscribe({ onNext(it) }, { error ->
        Timber.log(Log.ERROR, error)
        onError?.invoke(error)
    }, { onComplete?.invoke() }).also(disposables::add)
}

fun <T> Flowable<T>.react(
    disposables: CompositeDisposable,
    onNext: (T) -> Unit,
    onError: ((e: Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    return subscribe({ onNext(it) }, { error ->
        Timber.log(Log.ERROR, error)
        onError?.invoke(error)
    }, { onComplete?.invoke() }).also(disposables::add)
}

fun Completable.react(
    disposables: CompositeDisposable,
    onError: ((e: Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    return subscribe({ onComplete?.invoke() }, { error ->
        Timber.log(Log.ERROR, error)
        onError?.invoke(error)
    }).also(disposables::add)
}

fun <T> Maybe<T>.react(
    disposables: CompositeDisposable,
    onError: ((e: Throwable) -> Unit)? = null,
    onSuccess: ((t: T) -> Unit)? = null
): Disposable {
    return subscribe({ t -> onSuccess?.invoke(t) }, { error ->
        Timber.log(Log.ERROR, error)
        onError?.invoke(error)
    }).also(disposables::add)
}

fun <T> Single<T>.react(
    disposables: CompositeDisposable,
    onSuccess: (t: T) -> Unit,
    onError: ((e: Throwable) -> Unit)? = null
): Disposable {
    return subscribe({ t -> onSuccess(t) }, { error ->
        Timber.log(Log.ERROR, error)
        onError?.invoke(error)
    }).also(disposables::add)
}

fun <T> Observable<T>.react(
    disposables: CompositeDisposable,
    consumer: Consumer<T>
): Disposable {
    // No error consumer is passed, so errors go to the RxJavaPlugins global error handler.
    return subscribe(consumer).also(disposables::add)
}

fun <T> Observable<T>.react(
    disposables: CompositeDisposable,
    consumer: Consumer<T>,
    errorConsumer: Consumer<Throwable>,
    onComplete: () -> Unit
): Disposable {
    return subscribe(consumer, errorConsumer, Action { onComplete() }).also(disposables::add)
}

fun rxTimer(
    intervalMillis: Long, maxMillis: Long
): Observable<Float> {

    // The count is truncated by integer division and rangeLong emits 0 to count - 1, so interval
    // 250 and max 1000 give fractions 0, 0.25, 0.5 and 0.75, never 1.0.
    val seconds: Observable<Long> = Observable.rangeLong(0, maxMillis / intervalMillis)
    val milliIntervalSecond: Observable<Long> =
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
    // zip paces each range value by one interval tick, so the first fraction arrives after
    // intervalMillis and the stream completes when the range runs out; share() lets all
    // subscribers use one timer, and late subscribers miss earlier ticks.
    return Observable.zip(
        seconds,
        milliIntervalSecond,
        BiFunction { iteration: Long, _: Long ->
            (iteration * intervalMillis).toFloat() / maxMillis
        }).share()
}

fun rxSystemClock(intervalMillis: Long): Observable<Long> {
    // Tick counts are discarded; each tick emits the current wall-clock time, the first after
    // intervalMillis, and the stream never completes.
    return Observable.interval(intervalMillis, TimeUnit.MILLISECONDS).map { System.currentTimeMillis() }
}
