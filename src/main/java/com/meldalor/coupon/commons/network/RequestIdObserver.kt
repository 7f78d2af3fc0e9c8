package com.meldalor.coupon.commons.network

import com.meldalor.coupon.commons.domain.data.CouponSellMessage
import com.meldalor.coupon.commons.network.query.RequestIdResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * First step of a sale: the request id, with which the sale is made (its answer goes to the
 * seller's SellCompletelyObserver). A refused request ends the sale with the server's error; a
 * failed one ends it with the failure.
 */
class RequestIdObserver(
    private val seller: CouponSellDataSource.CouponSeller
) : SingleObserver<RequestIdResponse> {

    override fun onSubscribe(d: Disposable) {
        seller.emitter.setDisposable(d)
    }

    override fun onSuccess(response: RequestIdResponse) {
        if (!response.isSuccess) {
            seller.emitter.onNext(CouponSellMessage.error(response.errorCode ?: 0, response.errorMessage))
            seller.emitter.onComplete()
            return
        }
        seller.requestId = response.requestId
        seller.emitter.onNext(CouponSellMessage.regIdReceived(response.requestId))
        seller.completeSell(response.requestId, seller.marker, seller.sum, seller.flexSum)
            .subscribe(seller.sellCompletelyObserver)
    }

    override fun onError(e: Throwable) {
        seller.emitter.tryOnError(e)
    }
}
