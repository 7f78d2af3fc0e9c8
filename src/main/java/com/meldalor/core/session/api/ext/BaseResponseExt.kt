/*
 * Turns a BaseResponse into the app's result wrappers. Its isSuccess flag picks the success or
 * error branch, and the response's own error fields build the error side.
 */
package com.meldalor.core.session.api.ext

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.session.api.network.response.BaseResponse

fun BaseResponse.extractErrorData(): IErrorData {
    // A null errorMessage and an empty one both become a null message, so only non-empty text is
    // passed on.
    return ErrorData.Message(
        errorCode = this.errorCode,
        errorValue = this.errorValue,
        message = this.errorMessage?.takeUnless(String?::isNullOrEmpty)?.asVO()
    )
}

/**
 * On success the response itself is wrapped. On failure only the extracted error data is kept, and
 * the response body is dropped.
 */
fun <T : BaseResponse> T.asFallibleResponse(): FallibleInstance<T> {
    return when (isSuccess) {
        true -> FallibleInstance.Success(this)
        false -> FallibleInstance.Error(this.extractErrorData())
    }
}

@Deprecated(
    "Deprecated in favor of FallibleInstance",
    ReplaceWith(
        "asFallibleResponse()",
        "com.meldalor.core.session.api.ext.asFallibleResponse"
    )
)
// todo see if you can modify extractor directly inside usages
fun <T : BaseResponse, U> T.asResource(extractor: (T) -> U): Resource<U> {
    // Only a successful response reaches the extractor. The error branch copies errorMessage as
    // is, with no empty-string check.
    return when (this.isSuccess) {
        true -> Resource.Success(
            data = extractor(this),
            source = Resource.Source.ACTIVE
        )
        false -> Resource.Error(
            code = errorCode,
            value = errorValue,
            message = this.errorMessage
        )
    }
}
