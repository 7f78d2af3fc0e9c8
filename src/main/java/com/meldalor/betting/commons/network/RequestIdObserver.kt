package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.query.CouponRegistrationRequest
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponRegistrationIdResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * First step of a placement: the request id. With it the coupon is registered (the answer goes
 * to the placer's RegisterObserver). A refused request ends the placement with the server's
 * error; a failed request ends it with the failure.
 */
class RequestIdObserver(
    private val placer: BetDataSource.BetDataSourceInternal.BetPlacer,
    private val dataSource: BetDataSource.BetDataSourceInternal
) : SingleObserver<CouponRegistrationIdResponse> {

    override fun onSubscribe(d: Disposable) {
        placer.emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponRegistrationIdResponse) {
        if (!response.isSuccess) {
            placer.emitter.onNext(BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null))
            placer.emitter.onComplete()
            return
        }
        placer.requestId = response.requestId
        placer.emitter.onNext(BetPlaceMessage.regIdReceived(response.requestId))
        placer.register(
            CouponRegistrationRequest(
                dataSource.clientIdOrFail,
                dataSource.fsidOrFail,
                response.requestId,
                placer.coupon
            )
        ).subscribe(placer.registerObserver)
    }

    override fun onError(e: Throwable) {
        placer.emitter.tryOnError(e)
    }
}
