package com.meldalor.coupon.commons.network

import com.meldalor.coupon.commons.domain.data.CouponSellMessage
import com.meldalor.coupon.commons.network.query.CouponSellResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The sale's answer and each result poll: "sellDelay" waits and asks again (the seller counts the
 * attempts and gives the result up as unknown); otherwise no denial reason is a sale at the sum
 * answered, another a denial. A refused request ends the sale with the server's error; a failed
 * one is asked again after the wait, as the sale may have been made.
 */
class SellCompletelyObserver(
    private val seller: CouponSellDataSource.CouponSeller
) : SingleObserver<CouponSellResponse> {

    override fun onSubscribe(d: Disposable) {
        seller.emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponSellResponse) {
        when {
            response.result == RESULT_DELAY -> {
                seller.handleDelay()
                return
            }
            !response.isSuccess -> seller.emitter.onNext(
                CouponSellMessage.error(response.errorCode ?: 0, response.errorMessage)
            )
            response.denialReason == 0 -> seller.emitter.onNext(CouponSellMessage.success(response))
            else -> seller.emitter.onNext(CouponSellMessage.denied(response))
        }
        seller.emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        seller.handleDelay()
    }

    companion object {
        const val RESULT_DELAY = "sellDelay"
    }
}
