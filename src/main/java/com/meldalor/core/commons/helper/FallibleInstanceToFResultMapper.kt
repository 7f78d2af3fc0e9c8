package com.meldalor.core.commons.helper

import android.content.Context
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import javax.inject.Inject

/**
 * Turns the Rx data sources' FallibleInstance into the coroutine code's FResult: a server error
 * keeps its code and its text, an exception stays the exception.
 */
class FallibleInstanceToFResultMapper @Inject constructor(
    private val context: Context,
) {

    fun <T> map(instance: FallibleInstance<T>): FResult<T> = when (instance) {
        is FallibleInstance.Success -> FResult.Success(instance.instance)
        is FallibleInstance.Error -> FResult.Error(
            when (val error = instance.errorData) {
                is ErrorData.Message -> IError.ServerResponseError(error.errorCode, error.message?.get(context))
                else -> error.throwableOrNull?.let { IError.CommonError(it) }
                    ?: IError.ServerResponseError(null, error.getMessage(context))
            }
        )
    }
}
