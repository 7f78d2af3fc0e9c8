package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.query.CouponRegistrationResponse
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.superexpress.impl.fon.network.SuperexpressDataSource
import io.reactivex.FlowableEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Second step: the registration. A taken registration waits the server's delay and then asks for
 * the result; "timeout" ends the placement as a time-out violation, another refusal with the
 * server's error. A failed request may still have registered the bet, so the result is asked
 * for as after any error (the placer counts the attempts).
 */
class RegisterObserver private constructor(
    private val emitter: FlowableEmitter<BetPlaceMessage>,
    private val handleDelay: (CouponRegistrationResponse) -> Unit,
    private val handleError: () -> Unit
) : SingleObserver<CouponRegistrationResponse> {

    constructor(placer: BetDataSource.BetDataSourceInternal.BetPlacer) :
            this(placer.emitter, { placer.handleDelay(it.betDelay) }, { placer.handleError() })

    /**
     * The superexpress placement: its placer waits the registration's delay as given and polls
     * the result with no limit; a failed request is followed by result polls, at most
     * ATTEMPTS_MAX.
     */
    constructor(placer: SuperexpressDataSource.BetPlacer) : this(
        placer.emitter,
        { placer.handleDelay(it, null) },
        { placer.handleDelay(BaseResponse(), BetDataSource.BetDataSourceInternal.ATTEMPTS_MAX) }
    )

    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponRegistrationResponse) {
        when {
            response.isSuccess -> handleDelay(response)
            response.result == RESULT_TIMEOUT -> {
                emitter.onNext(BetPlaceMessage.timeoutViolation(response.availableIn))
                emitter.onComplete()
            }
            else -> {
                emitter.onNext(BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null))
                emitter.onComplete()
            }
        }
    }

    override fun onError(e: Throwable) {
        handleError()
    }

    companion object {
        const val RESULT_TIMEOUT = "timeout"
    }
}
