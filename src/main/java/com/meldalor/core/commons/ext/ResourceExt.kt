package com.meldalor.core.commons.ext

import android.content.Context
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.solrerix.ui.core.common.vo.IStringVO

fun <T> T.wrapIntoResource(source: Resource.Source = Resource.Source.ACTIVE): Resource<T> =
    Resource.Success(this, source)

/**
 * The server error as error data; an empty message counts as none.
 */
fun Resource.Error<*>.getErrorData(): ErrorData.Message =
    ErrorData.Message(
        errorCode = errorCode,
        errorValue = errorValue,
        message = errorMessage?.takeUnless(String::isEmpty)?.let(IStringVO::Plain),
    )

/**
 * The exception as error data, described by the given resolver or else by the resource's own.
 */
fun Resource.Failure<*>.getErrorData(
    errorResolver: ((Throwable, Context) -> String?)? = resolver,
): ErrorData.Exception = ErrorData.Exception(throwable, errorResolver)
