/*
 * Turns the Rx stream of free-bet coupon resources into a coroutine Flow of FResult values. Each
 * Resource state is mapped to either a success carrying a list or a typed error, and the stream is
 * bridged with asFlow.
 */
package com.solrerix.data.history.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.history.api.IHistoryRepository
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.core.api.data.Resource
import com.solrerix.core.common.data.IError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import javax.inject.Inject

class HistoryRepository @Inject constructor(
    private val historyRepositoryRx: IHistoryRepositoryRx,
) : IHistoryRepository {

    override val freeBetCoupons: Flow<FResult<List<ExtendedCouponInfo>>>
        get() = historyRepositoryRx.rxFreeBetCoupons.map { couponsRes ->
            when (couponsRes) {
                is Resource.Loading -> FResult.Success(couponsRes.data ?: emptyList())
                is Resource.Success -> FResult.Success(couponsRes.data)
                is Resource.Error -> FResult.Error(IError.ServerResponseError(couponsRes.errorCode, couponsRes.errorMessage))
                is Resource.Failure -> FResult.Error(IError.CommonError(couponsRes.throwable))
            }
        }.asFlow()
}
