/*
 * Adapts the Rx event repository to coroutines. The Single is awaited on the IO dispatcher, each
 * Resource case is turned into a FallibleInstance, and the shared mapper turns that into an
 * FResult.
 */
package com.solrerix.data.event.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.event.api.IEventRepository
import com.solrerix.domain.event.model.LineupData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import javax.inject.Inject

class EventRepository @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    private val eventRepositoryRx: IEventRepositoryRx,
    private val fallibleInstanceToFResultMapper: FallibleInstanceToFResultMapper,
) : IEventRepository {

    /** The event's lineup from the Rx repository; a server error keeps its code and text, a failure its exception. */
    override suspend fun getEvent(eventID: Int): FResult<LineupData> = withContext(dispatchersProvider.io) {
        // await takes the Single's one value, and an error signalled by the Single itself is
        // thrown from here rather than mapped. A Loading resource that carries data counts as a
        // success. Without data it becomes a message error naming the id, for example "Event 42 is
        // not loaded" for id 42.
        val instance: FallibleInstance<LineupData> = when (val resource = eventRepositoryRx.getEvent(eventID).await()) {
            is Resource.Success -> FallibleInstance.Success(resource.data)
            is Resource.Error -> FallibleInstance.Error(
                ErrorData.Message(resource.errorCode, resource.errorValue, resource.errorMessage?.let { IStringVO.Plain(it) })
            )
            is Resource.Failure -> FallibleInstance.Error(ErrorData.Exception(resource.throwable, resource.resolver))
            is Resource.Loading -> resource.data?.let { FallibleInstance.Success(it) }
                ?: FallibleInstance.Error(ErrorData.Message("Event $eventID is not loaded"))
        }
        // The mapping also runs inside the IO context, and the caller gets the FResult back once
        // withContext returns.
        fallibleInstanceToFResultMapper.map(instance)
    }
}
