/*
 * Extension functions that carry a FallibleInstance (a Success value or an Error with error data)
 * through plain values, lists and RxJava Single, Observable and Flowable streams. Each operator
 * unwraps a Success and hands its value to the caller's converter, while an Error skips the
 * converter and is rebuilt with the same error data under the new type parameter, so one error
 * passes unchanged down a whole chain. Converters return FallibleInstance themselves, so a step
 * can turn a success into an error. The combineInstances overloads merge several results and keep
 * the first error in argument order; the three- and four-argument versions are built from the
 * two-argument one through Pair and Triple.
 */
package com.meldalor.core.commons.ext

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.data.ErrorData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

fun <T> T.asFallibleInstance(): FallibleInstance<T> {
    return FallibleInstance.Success(this)
}

/**
 * No value is carried, so the caller picks T; the throwable becomes error data through
 * ErrorData.fromException.
 */
fun <T : Any> Throwable.asFallibleInstance(): FallibleInstance<T> {
    return FallibleInstance.Error(ErrorData.fromException(this))
}

/**
 * ofType keeps only Success items and drops Error items without a trace; the unchecked cast is
 * needed because the class token carries no type argument.
 */
fun <T : Any> Observable<FallibleInstance<T>>.filterSuccess(): Observable<T> {
    return ofType(FallibleInstance.Success::class.java)
        .map { it.instance as T }
}

fun <T : Any> FallibleInstance<T>.getInstanceOrNull(): T? {
    return when (this) {
        is FallibleInstance.Success -> this.instance
        is FallibleInstance.Error -> null
    }
}

fun <T : Any> FallibleInstance<T>.getErrorDataOrNull(): IErrorData? {
    return when (this) {
        is FallibleInstance.Success -> null
        is FallibleInstance.Error -> this.errorData
    }
}

/**
 * Null both for a Success and for an Error whose data is not an ErrorData.Message.
 */
fun <T : Any> FallibleInstance<T>.getErrorMessageOrNull(): ErrorData.Message? {
    return when (this) {
        is FallibleInstance.Success -> null
        is FallibleInstance.Error -> this.errorData as? ErrorData.Message
    }
}

/**
 * The converter runs once per element; an empty list gives a Success holding an empty list.
 */
fun <T, R: Any> FallibleInstance<List<T>>.mapInstancesList(converter: (T) -> R): FallibleInstance<List<R>> {
    return when (this) {
        is FallibleInstance.Success -> FallibleInstance.Success(this.instance.map(converter))
        is FallibleInstance.Error -> FallibleInstance.Error(this.errorData)
    }
}

fun <T : Any, R : Any> Single<FallibleInstance<T>>.mapInstance(converter: (T) -> FallibleInstance<R>): Single<FallibleInstance<R>> {
    return map { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> FallibleInstance.Error(instance.errorData)
        }
    }
}

/**
 * On an Error the converter is never called, so no Single it would build is subscribed.
 */
fun <T : Any, R : Any> Single<FallibleInstance<T>>.flatMapInstance(converter: (T) -> Single<FallibleInstance<R>>): Single<FallibleInstance<R>> {
    return flatMap { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> Single.just(FallibleInstance.Error(instance.errorData))
        }
    }
}

/**
 * Error items and stream failures pass through without calling block.
 */
fun <T : Any> Single<FallibleInstance<T>>.doOnSuccessInstance(block: (T) -> Unit): Single<FallibleInstance<T>> {
    return doOnSuccess { instance ->
        if (instance is FallibleInstance.Success) {
            block(instance.instance)
        }
    }
}

/**
 * Block sees two kinds of failure: an emitted Error item, and a thrown stream error turned into
 * error data; doOnError only observes, so the throwable still reaches the subscriber.
 */
fun <T : Any> Single<FallibleInstance<T>>.doOnErrorInstance(block: (IErrorData) -> Unit): Single<FallibleInstance<T>> {
    return this
        .doOnSuccess { instance ->
            if (instance is FallibleInstance.Error) {
                block(instance.errorData)
            }
        }
        .doOnError {
            block(ErrorData.fromException(it))
        }
}

/**
 * Calls logIfException on Error items and logs thrown stream errors with Timber; the stream's
 * items and errors are passed on unchanged.
 */
fun <T : Any> Single<FallibleInstance<T>>.onErrorLog(): Single<FallibleInstance<T>> {
    return doOnSuccess { instance ->
        if (instance is FallibleInstance.Error) {
            instance.logIfException()
        }
    }
        .doOnError {
            Timber.e(it)
        }
}

/**
 * flatMap merges the inner Flowables, so results from different source items may interleave rather
 * than keep source order.
 */
fun <T : Any, R : Any> Flowable<FallibleInstance<T>>.flatMapInstance(converter: (T) -> Flowable<FallibleInstance<R>>): Flowable<FallibleInstance<R>> {
    return flatMap { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> Flowable.just(FallibleInstance.Error(instance.errorData))
        }
    }
}

/**
 * With the default onError an Error item completes normally, so failures are silently treated as
 * done unless a handler is given.
 */
fun <T : Any> Single<FallibleInstance<T>>.flatMapCompletableInstance(onError: (IErrorData) -> Completable = { Completable.complete() }, onSuccess: (T) -> Completable): Completable {
    return flatMapCompletable { instance ->
        when (instance) {
            is FallibleInstance.Success -> onSuccess(instance.instance)
            is FallibleInstance.Error -> onError(instance.errorData)
        }
    }
}

fun <T : Any, R : Any> Observable<FallibleInstance<T>>.mapInstance(converter: (T) -> FallibleInstance<R>): Observable<FallibleInstance<R>> {
    return map { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> FallibleInstance.Error(instance.errorData)
        }
    }
}

fun <T : Any, R : Any> Observable<FallibleInstance<T>>.flatMapInstance(converter: (T) -> Observable<FallibleInstance<R>>): Observable<FallibleInstance<R>> {
    return flatMap { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> Observable.just(FallibleInstance.Error(instance.errorData))
        }
    }
}

/**
 * Each Success is replaced by the Single the converter returns; an Error becomes a one-item Single
 * without calling the converter.
 */
fun <T : Any, R : Any> Observable<FallibleInstance<T>>.flatMapSingleInstance(converter: (T) -> Single<FallibleInstance<R>>): Observable<FallibleInstance<R>> {
    return flatMapSingle { instance ->
        when (instance) {
            is FallibleInstance.Success -> converter(instance.instance)
            is FallibleInstance.Error -> Single.just(FallibleInstance.Error(instance.errorData))
        }
    }
}

/**
 * instance1 is checked first, so when both fail only instance1's error is returned, e.g. Error(e1)
 * and Error(e2) give Error(e1).
 */
fun <A : Any, B : Any, Z : Any> combineInstances(
    instance1: FallibleInstance<A>,
    instance2: FallibleInstance<B>,
    map: (A, B) -> FallibleInstance<Z>
): FallibleInstance<Z> {
    return when (instance1) {
        is FallibleInstance.Success -> when (instance2) {
            is FallibleInstance.Success -> map(instance1.instance, instance2.instance)
            is FallibleInstance.Error -> FallibleInstance.Error(instance2.errorData)
        }

        is FallibleInstance.Error -> FallibleInstance.Error(instance1.errorData)
    }
}

fun <A : Any, B : Any, C : Any, Z : Any> combineInstances(
    instance1: FallibleInstance<A>,
    instance2: FallibleInstance<B>,
    instance3: FallibleInstance<C>,
    map: (A, B, C) -> FallibleInstance<Z>
): FallibleInstance<Z> {
    // The first two values are packed into a Pair so the two-argument version can be reused; this
    // step yields instance1's or instance2's error if either failed.
    val pairInstance = combineInstances(
        instance1,
        instance2,
    ) { first, second ->
        Pair(first, second).asFallibleInstance()
    }

    return combineInstances(
        pairInstance,
        instance3
    ) { pair, third ->
        map(pair.first, pair.second, third)
    }
}

fun <A : Any, B : Any, C : Any, D : Any, Z : Any> combineInstances(
    instance1: FallibleInstance<A>,
    instance2: FallibleInstance<B>,
    instance3: FallibleInstance<C>,
    instance4: FallibleInstance<D>,
    map: (A, B, C, D) -> FallibleInstance<Z>
): FallibleInstance<Z> {
    val pairInstance = combineInstances(
        instance1,
        instance2,
    ) { first, second ->
        Pair(first, second).asFallibleInstance()
    }

    // Triple adds the third value; an error from any of the first three is carried here before
    // instance4 is looked at.
    val tripleInstance = combineInstances(
        pairInstance,
        instance3
    ) { pair, third ->
        Triple(pair.first, pair.second, third).asFallibleInstance()
    }

    return combineInstances(
        tripleInstance,
        instance4
    ) { triple, fourth ->
        map(triple.first, triple.second, triple.third, fourth)
    }
}

/**
 * Any Error makes the whole result that error, chosen by list order: [Success(1), Error(e),
 * Error(f)] gives Error(e). An empty list calls map with an empty list.
 */
fun <A : Any, Z : Any> combineInstances(
    instances: List<FallibleInstance<A>>,
    map: (List<A>) -> FallibleInstance<Z>
): FallibleInstance<Z> {
    val error = instances
        .firstOrNull { it is FallibleInstance.Error } as? FallibleInstance.Error<A>

    return if (error == null) {
        // No Error is present here, so every entry yields a non-null value and the list keeps the
        // input's length and order.
        val successInstances = instances
            .map { instance ->
                instance.getInstanceOrNull()
            }
            .filterNotNull()

        map(successInstances)
    } else {
        FallibleInstance.Error(error.errorData)
    }
}
