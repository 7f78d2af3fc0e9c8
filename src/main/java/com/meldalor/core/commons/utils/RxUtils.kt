/*
 * Extension functions over RxJava 2 types that filter Resource and Boolean streams, wrap plain
 * values in Single, Maybe or Optional, subscribe with callbacks, pick threads, build timers and
 * turn streams into LiveData. The react overloads put each subscription into the caller's
 * CompositeDisposable, so clearing or disposing that container ends them all. Most react overloads
 * also log errors through Timber before the optional callback. The subscribeInScope overloads
 * leave disposal to AutoDispose and the given ScopeProvider. The LiveData converters turn each
 * kind of stream into a Flowable and pass it to LiveDataReactiveStreams.fromPublisher.
 */
package com.meldalor.core.commons.utils

import android.util.Log
import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.utils.livedata.LiveDataReactiveStreams
import com.meldalor.core.commons.utils.livedata.LiveDataWithSubscription
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Keeps only Resource.Success items and unwraps their data. The cast in map cannot fail, because
 * the filter has already dropped every other kind of Resource.
 */
fun <T> Observable<Resource<T>>.filterSuccess(): Observable<T> {
    return filter { it is Resource.Success }
        .map { resource: Resource<T> -> (resource as Resource.Success<T>).data }
}

/**
 * Convenience method for Observable.filter{it}
 */
fun Observable<Boolean>.filterTrue() = this.filter{it}

/**
 * Passes only false values, the mirror of filterTrue.
 */
fun Observable<Boolean>.filterFalse() = this.filter{!it}

fun <T> T.toSingle(): Single<T> = Single.just(this)

/**
 * Always succeeds, so a null receiver becomes a success value rather than an error; toOptional
 * does the wrapping.
 */
fun <T> T?.toOptionalSingle(): Single<Optional<T>> = Single.just(this.toOptional())

/**
 * A null receiver completes empty with no error; a non-null one is emitted once.
 */
fun <T> T?.toMaybe(): Maybe<T> = if (this == null) Maybe.empty() else Maybe.just(this)

/**
 * An emitted value is wrapped in an Optional, an empty Maybe becomes None, and errors pass through
 * unchanged.
 */
fun <T> Maybe<out T>.toOptionalSingle(): Single<Optional<T>> =
    map { it.toOptional() }
        .toSingle(None)

/**
 * buffer(2,1) starts a new window at each item, giving overlapping neighbours. With initial 0 and
 * source 1, 2 the output is [0,1], [1,2], and on completion the unfinished window [2], so the last
 * list can hold only one item.
 */
fun <T> Observable<T>.pairs(initialValue: T): Observable<List<T>> {
    return startWith(initialValue).buffer(2,1)
}

/**
 * The error consumer is always passed, so errors reach Timber and the optional onError callback.
 */
fun <T> Observable<T>.react(
    disposables: CompositeDisposable,
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    val subscription = this.subscribe(
        { onNext(it) },
        {
            // Logging runs before onError, so an error is recorded even when no callback is given.
            Timber.log(Log.ERROR, it)
            onError?.invoke(it)
        },
        { onComplete?.invoke() }
    )
    // The container holds the subscription, and disposing the container also ends it; the returned
    // Disposable lets the caller end it earlier.
    disposables.add(subscription)
    return subscription
}

fun <T> Flowable<T>.react(
    disposables: CompositeDisposable,
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    val subscription = this.subscribe(
        { onNext(it) },
        {
            Timber.log(Log.ERROR, it)
            onError?.invoke(it)
        },
        { onComplete?.invoke() }
    )
    disposables.add(subscription)
    return subscription
}

/**
 * For a Completable, subscribe takes the completion action first and the error consumer second,
 * hence this order.
 */
fun Completable.react(
    disposables: CompositeDisposable,
    onError: ((Throwable) -> Unit)? = null,
    onComplete: (() -> Unit)? = null
): Disposable {
    val subscription = this.subscribe(
        { onComplete?.invoke() },
        {
            Timber.log(Log.ERROR, it)
            onError?.invoke(it)
        }
    )
    disposables.add(subscription)
    return subscription
}

/**
 * An empty Maybe calls neither callback, because completion has no handler here.
 */
fun <T> Maybe<T>.react(
    disposables: CompositeDisposable,
    onError: ((Throwable) -> Unit)? = null,
    onSuccess: ((T) -> Unit)? = null
): Disposable {
    val subscription =
        this.subscribe(
            { onSuccess?.invoke(it) },
            {
                Timber.log(Log.ERROR, it)
                onError?.invoke(it)
            }
        )
    disposables.add(subscription)
    return subscription
}

/**
 * Same pattern as the other react overloads. onSuccess is required here, while onError stays
 * optional.
 */
fun <T> Single<T>.react(
    disposables: CompositeDisposable,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable {
    val subscription = this.subscribe(
        { onSuccess(it) },
        {
            Timber.log(Log.ERROR, it)
            onError?.invoke(it)
        }
    )
    disposables.add(subscription)
    return subscription
}

/**
 * Unlike the overloads above, nothing is logged through Timber here, and no error or completion
 * callback is passed.
 */
fun <T> Observable<T>.react(disposables: CompositeDisposable, consumer: Consumer<T>): Disposable {
    val subscription = subscribe(consumer)
    disposables.add(subscription)
    return subscription
}

/**
 * All three callbacks go straight to subscribe with no Timber logging, so error handling is
 * entirely up to errorConsumer.
 */
fun <T> Observable<T>.react(
    disposables: CompositeDisposable,
    consumer: Consumer<T>,
    errorConsumer: Consumer<Throwable>,
    onComplete: () -> Unit
): Disposable {
    val subscription = subscribe(consumer, errorConsumer, onComplete)
    disposables.add(subscription)
    return subscription
}

/**
 * AutoDispose disposes the subscription when the scope ends. The default onError is an empty
 * lambda, so errors are dropped silently unless a handler is given.
 */
fun <T> Observable<T>.subscribeInScope(scope: ScopeProvider,
                                       onNext: ((T) -> Unit)? = null,
                                       onError: ((Throwable) -> Unit)? = {}
): Disposable {
    return this
        .`as`(AutoDispose.autoDisposable(scope))
        .subscribe({
            onNext?.invoke(it)
        }, {
            onError?.invoke(it)
        })
}

fun <T> Flowable<T>.subscribeInScope(scope: ScopeProvider,
                                       onNext: ((T) -> Unit)? = null,
                                       onError: ((Throwable) -> Unit)? = {}
): Disposable {
    return this
        .`as`(AutoDispose.autoDisposable(scope))
        .subscribe({
            onNext?.invoke(it)
        }, {
            onError?.invoke(it)
        })
}

fun <T> Single<T>.subscribeInScope(scope: ScopeProvider,
                                   onSuccess: ((T) -> Unit)? = null,
                                   onError: ((Throwable) -> Unit)? = {}
): Disposable {
    return this
        .`as`(AutoDispose.autoDisposable(scope))
        .subscribe({
            onSuccess?.invoke(it)
        }, {
            onError?.invoke(it)
        })
}

fun <T> Maybe<T>.subscribeInScope(scope: ScopeProvider,
                                   onSuccess: ((T) -> Unit)? = null,
                                   onError: ((Throwable) -> Unit)? = {}
): Disposable {
    return this
        .`as`(AutoDispose.autoDisposable(scope))
        .subscribe({
            onSuccess?.invoke(it)
        }, {
            onError?.invoke(it)
        })
}

fun Completable.subscribeInScope(scope: ScopeProvider,
                                 onComplete: (() -> Unit)? = null,
                                 onError: ((Throwable) -> Unit)? = {}
): Disposable {
    // The explicit type argument is needed because a Completable has no element type from which to
    // infer it.
    return this
        .`as`(AutoDispose.autoDisposable<Any>(scope))
        .subscribe({
            onComplete?.invoke()
        }, {
            onError?.invoke(it)
        })
}

/**
 * Both the work and the downstream callbacks run on the io scheduler, so callers must not touch
 * views from the callbacks.
 */
fun Completable.applyIoSchedulers(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T> Observable<T>.applyIoSchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T> Flowable<T>.applyIoSchedulers(): Flowable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T> Single<T>.applyIoSchedulers(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T> Maybe<T>.applyIoSchedulers(): Maybe<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

/**
 * Work runs on io and results are delivered on the Android main thread; the async overloads below
 * do the same.
 */
fun Completable.applyUiSchedulers(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.applyUiSchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.applyUiSchedulers(): Flowable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.applyUiSchedulers(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Emits progress fractions on a shared timer. With intervalMillis 100 and maxMillis 1000,
 * rangeLong gives 0..9 and zip pairs each with a 100 ms tick, giving 0.0, 0.1 up to 0.9, then
 * completion. The division is integer division, so 300 and 1000 give only 3 ticks (0.0, 0.3, 0.6).
 * intervalMillis must not be zero. Because of share, subscribers present at the same time see one
 * timer, and late ones miss earlier values.
 */
fun rxTimer(intervalMillis: Long, maxMillis: Long): Observable<Float> {
    return Observable.zip(
        Observable.rangeLong(0, maxMillis / intervalMillis),
        Observable.interval(intervalMillis, TimeUnit.MILLISECONDS),
        BiFunction { t1: Long, _: Long -> intervalMillis * t1 / maxMillis.toFloat() }
    ).share()
}

/**
 * The first value arrives after one interval, and the stream never completes on its own.
 */
fun rxSystemClock(intervalMillis: Long) : Observable<Long> {
    return Observable.interval(intervalMillis, TimeUnit.MILLISECONDS).map { System.currentTimeMillis() }
}

fun <T> Single<T>.async(): Single<T> = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.async(): Observable<T> = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.async(): Flowable<T> = this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * initialRequest is passed to fromPublisher; Long.MAX_VALUE is the Reactive Streams value for
 * unbounded demand.
 */
fun <T> Flowable<T>.toLiveData(initialRequest: Long = Long.MAX_VALUE): LiveDataWithSubscription<T> {
    return LiveDataReactiveStreams.fromPublisher(this, initialRequest)
}

/**
 * With LATEST, a slow consumer gets only the newest pending item. observeOn moves delivery to the
 * main thread before the LiveData sees it.
 */
fun <T> Observable<T>.toLiveData(backPressureStrategy: BackpressureStrategy = BackpressureStrategy.LATEST): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(
        toFlowable(backPressureStrategy).observeOn(AndroidSchedulers.mainThread())) as LiveData<T>
}

/**
 * An error arrives as a Resource.Failure value instead of ending the stream with an error. After
 * that value the stream completes.
 */
fun <T> Observable<Resource<T>>.toResourceLiveData(backPressureStrategy: BackpressureStrategy = BackpressureStrategy.LATEST): LiveData<Resource<T>> {
    return LiveDataReactiveStreams.fromPublisher(
        toFlowable(backPressureStrategy)
            .onErrorReturn { Resource.Failure(it) }) as LiveData<Resource<T>>
}

fun <T> Single<T>.toLiveData(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(toFlowable()) as LiveData<T>
}

fun <T> Maybe<T>.toLiveData(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(toFlowable()) as LiveData<T>
}

/**
 * A Completable emits no items, so this LiveData never receives a value.
 */
fun <T> Completable.toLiveData(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(toFlowable<T>()) as LiveData<T>
}

/**
 * Returns a [Maybe] emitting the data of a [Resource.Success],
 * or completing empty for any other result or missing data.
 */
fun <T> Single<Resource<T>>.expectSuccess(): Maybe<T> {
    // A Success whose data is null also completes empty through the elvis branch, and an error
    // from the Single passes through as a Maybe error.
    return flatMapMaybe { result ->
        when (result) {
            is Resource.Success -> result.data?.toMaybe()
                ?: Maybe.empty<T>()
            else -> Maybe.empty()
        }
    }
}
