package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.query.CouponRegistrationResponse
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Second step: the registration. A taken registration waits the server's delay and then asks for
 * the result; "timeout" ends the placement as a time-out violation, another refusal with the
 * server's error. A failed request may still have registered the bet, so the result is asked
 * for as after any error (the placer counts the attempts).
 */
class RegisterObserver(
    private val placer: BetDataSource.BetDataSourceInternal.BetPlacer
) : SingleObserver<CouponRegistrationResponse> {

    override fun onSubscribe(d: Disposable) {
        placer.emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponRegistrationResponse) {
        when {
            response.isSuccess -> placer.handleDelay(response.betDelay)
            response.result == RESULT_TIMEOUT -> {
                placer.emitter.onNext(BetPlaceMessage.timeoutViolation(response.availableIn))
                placer.emitter.onComplete()
            }
            else -> {
                placer.emitter.onNext(BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null))
                placer.emitter.onComplete()
            }
        }
    }

    override fun onError(e: Throwable) {
        placer.handleError()
    }

    companion object {
        const val RESULT_TIMEOUT = "timeout"
    }
}
