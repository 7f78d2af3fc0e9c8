/*
 * Models three captcha states: still loading, failed with error details, or retrieved with its
 * image.
 */
package com.meldalor.process.commons.domain.captcha

import android.graphics.Bitmap
import com.meldalor.core.commons.data.ErrorData

sealed class CaptchaState {
    object Loading : CaptchaState()
    class CaptchaError(val errorData: ErrorData) : CaptchaState()
    class CaptchaRetrieved(val image: Bitmap) : CaptchaState()
}
