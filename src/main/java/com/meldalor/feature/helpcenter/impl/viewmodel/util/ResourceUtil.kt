package com.meldalor.feature.helpcenter.impl.viewmodel.util

import com.meldalor.core.api.data.Resource
import io.reactivex.Observable

object ResourceUtil {

    /**
     * When both resources hold data, what [block] makes of it; otherwise the first one that does
     * not (loading, error or failure), once.
     */
    fun <A, B, R> combineResources(
        first: Resource<A>,
        second: Resource<B>,
        block: (A, B) -> Observable<Resource<R>>
    ): Observable<Resource<R>> =
        if (first is Resource.Success && second is Resource.Success) {
            block(first.data, second.data)
        } else {
            Observable.just(withoutData(if (first !is Resource.Success) first else second))
        }

    private fun <R> withoutData(resource: Resource<*>): Resource<R> = when (resource) {
        is Resource.Error -> Resource.Error(resource.errorCode, resource.errorValue, resource.errorMessage)
        is Resource.Failure -> Resource.Failure(resource.throwable, resource.resolver)
        else -> Resource.Loading()
    }
}
