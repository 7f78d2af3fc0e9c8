package com.meldalor.betting.commons.network

import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponResultResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Last step: the result poll. "betDelay": the bet still waits, ask again after the delay. A
 * coupon result ends the placement: resultCode 0 is an accepted bet (with the balances after
 * it), another code the coupon's rejection. A refused poll ends it with the server's error; a
 * failed poll is retried (the placer counts the attempts).
 */
class ResultObserver(
    private val placer: BetDataSource.BetDataSourceInternal.BetPlacer
) : SingleObserver<CouponResultResponse> {

    override fun onSubscribe(d: Disposable) {
        placer.emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponResultResponse) {
        val coupon = response.coupon
        when {
            response.result == RESULT_DELAY -> {
                placer.handleDelay(response.betDelay)
                return
            }
            !response.isSuccess || coupon == null -> placer.emitter.onNext(
                BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null)
            )
            coupon.resultCode == null || coupon.resultCode == 0 -> placer.emitter.onNext(
                BetPlaceMessage.success(coupon, response.clientSaldo, response.bonusAccountClientSaldo, coupon.regId)
            )
            else -> placer.emitter.onNext(
                BetPlaceMessage.error(coupon.resultCode, coupon.errorMessage, coupon)
            )
        }
        placer.emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        placer.handleError()
    }

    companion object {
        const val RESULT_DELAY = "betDelay"
    }
}
