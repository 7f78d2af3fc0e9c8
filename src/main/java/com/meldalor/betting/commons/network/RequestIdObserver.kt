package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.query.CouponRegistrationRequest
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponRegistrationIdResponse
import com.meldalor.superexpress.impl.fon.network.SuperexpressDataSource
import com.meldalor.superexpress.impl.fon.network.query.SuperexpressCouponRegistrationRequest
import io.reactivex.FlowableEmitter
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * First step of a placement: the request id. With it the coupon is registered (the answer goes
 * to the placer's RegisterObserver). A refused request ends the placement with the server's
 * error; a failed request ends it with the failure.
 */
class RequestIdObserver private constructor(
    private val emitter: FlowableEmitter<BetPlaceMessage>,
    private val keepRequestId: (Long) -> Unit,
    private val register: (Long) -> Unit
) : SingleObserver<CouponRegistrationIdResponse> {

    constructor(
        placer: BetDataSource.BetDataSourceInternal.BetPlacer,
        dataSource: BetDataSource.BetDataSourceInternal
    ) : this(placer.emitter, { placer.requestId = it }, { requestId ->
        placer.register(
            CouponRegistrationRequest(dataSource.clientIdOrFail, dataSource.fsidOrFail, requestId, placer.coupon)
        ).subscribe(placer.registerObserver)
    })

    /** The superexpress placement: the same steps, registering through its own request. */
    constructor(
        placer: SuperexpressDataSource.BetPlacer,
        dataSource: SuperexpressDataSource
    ) : this(placer.emitter, { placer.requestId = it }, { requestId ->
        placer.register(
            SuperexpressCouponRegistrationRequest(dataSource.clientIdOrFail, dataSource.fsidOrFail, requestId, placer.coupon)
        ).subscribe(placer.registerObserver)
    })

    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onSuccess(response: CouponRegistrationIdResponse) {
        if (!response.isSuccess) {
            emitter.onNext(BetPlaceMessage.error(response.errorCode ?: 0, response.errorMessage, null))
            emitter.onComplete()
            return
        }
        keepRequestId(response.requestId)
        emitter.onNext(BetPlaceMessage.regIdReceived(response.requestId))
        register(response.requestId)
    }

    override fun onError(e: Throwable) {
        emitter.tryOnError(e)
    }
}
