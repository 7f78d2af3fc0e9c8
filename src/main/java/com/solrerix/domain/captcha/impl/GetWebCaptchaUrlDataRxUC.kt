/*
 * Exposes the suspending captcha URL lookup as an RxJava Single and wraps the result in
 * FallibleInstance. An empty lookup and a thrown exception both arrive as Error values instead of
 * as Single errors.
 */
package com.solrerix.domain.captcha.impl

import com.solrerix.core.common.data.UrlData
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

class GetWebCaptchaUrlDataRxUC @Inject constructor(
    private val getWebCaptchaUrlDataUC: IGetWebCaptchaUrlDataUC,
) : IGetWebCaptchaUrlDataRxUC {

    override fun invoke(): Single<FallibleInstance<UrlData>> = rxSingle {
        getWebCaptchaUrlDataUC()
    }.map {
        // An empty Optional becomes an Error holding an IllegalStateException, so callers see the
        // same shape as for a thrown failure.
        val data = it.toNullable()
        return@map when {
            data != null -> FallibleInstance.Success(instance = data)
            else -> FallibleInstance.Error(
                errorData = ErrorData.fromException(
                    throwable = IllegalStateException("Captcha URL is null")
                )
            )
        }
    }.onErrorReturn { throwable ->
        FallibleInstance.Error(errorData = ErrorData.fromException(throwable = throwable))
    }
}
