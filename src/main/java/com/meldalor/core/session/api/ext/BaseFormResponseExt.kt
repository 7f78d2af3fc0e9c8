package com.meldalor.core.session.api.ext

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.form.impl.fon.sdklegacy.response.BaseFormResponse

/**
 * A form answer's error, as [extractErrorData] of a BaseResponse (form answers carry no error value).
 */
fun BaseFormResponse.extractErrorData(): IErrorData {
    return ErrorData.Message(
        errorCode = this.errorCode,
        message = this.errorMessage?.takeUnless(String?::isNullOrEmpty)?.asVO()
    )
}
