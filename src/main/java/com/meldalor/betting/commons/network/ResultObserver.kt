package com.meldalor.betting.commons.network

import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponResultResponse
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.superexpress.impl.fon.network.SuperexpressDataSource
import io.reactivex.FlowableEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Last step: the result poll. "betDelay": the bet still waits, ask again after the delay. A
 * coupon result ends the placement: resultCode 0 is an accepted bet (with the balances after
 * it), another code the coupon's rejection. A refused poll ends it with the server's error; a
 * failed poll is retried (the placer counts the attempts).
 */
class ResultObserver private constructor(
    private val emitter: FlowableEmitter<BetPlaceMessage>,
    private val handleDelay: (CouponResultResponse) -> Unit,
    private val handleError: () -> Unit
) : SingleObserver<CouponResultResponse> {

    constructor(placer: BetDataSource.BetDataSourceInternal.BetPlacer) :
            this(placer.emitter, { placer.handleDelay(it.betDelay) }, { placer.handleError() })

    /**
     * The superexpress placement: "betDelay" polls again with no limit (a zero delay taken as
     * 1000 ms); a failed poll counts towards ATTEMPTS_MAX.
     */
    constructor(placer: SuperexpressDataSource.BetPlacer) : this(
        placer.emitter,
        { placer.handleDelay(it, null) },
        { placer.handleDelay(BaseResponse(), BetDataSource.BetDataSourceInternal.ATTEMPTS_MAX) }
    )

    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponResultResponse) {
        val coupon = response.coupon
        when {
            response.result == RESULT_DELAY -> {
                handleDelay(response)
                return
            }
            !response.isSuccess || coupon == null -> emitter.onNext(
                BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null)
            )
            coupon.resultCode == null || coupon.resultCode == 0 -> emitter.onNext(
                BetPlaceMessage.success(coupon, response.clientSaldo, response.bonusAccountClientSaldo, coupon.regId)
            )
            else -> emitter.onNext(
                BetPlaceMessage.error(coupon.resultCode, coupon.errorMessage, coupon)
            )
        }
        emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        handleError()
    }

    companion object {
        const val RESULT_DELAY = "betDelay"
    }
}
