package com.meldalor.core.commons.utils.livedata

import org.reactivestreams.Publisher

/** Publisher → LiveData, with the number of items requested on each subscription. */
object LiveDataReactiveStreams {
    fun <T> fromPublisher(publisher: Publisher<T>, initialRequest: Long = Long.MAX_VALUE): LiveDataWithSubscription<T> =
        LiveDataWithSubscription(publisher, initialRequest)
}
