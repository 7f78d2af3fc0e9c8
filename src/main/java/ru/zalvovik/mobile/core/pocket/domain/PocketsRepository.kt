/*
 * Declares the suspending pocket operations: fetching the list, starting a pocket from a request,
 * and unbinding one by its code. Each may throw ApiException or CancellationException to the
 * caller.
 */
package ru.zalvovik.mobile.core.pocket.domain

import kotlin.coroutines.cancellation.CancellationException
import ru.zalvovik.mobile.core.api.ApiException

interface PocketsRepository {

    /**
     * Запрос списка кошельков.
     */
    @Throws(ApiException::class, CancellationException::class)
    suspend fun getPockets(): PocketListResponse

    /**
     * Запуск кошелька.
     */
    @Throws(ApiException::class, CancellationException::class)
    suspend fun startPocket(startPocketRequest: StartPocketRequest)

    /**
     * Отвязка кошелька.
     */
    @Throws(ApiException::class, CancellationException::class)
    suspend fun unbindPocket(pocketCode: String)

}
