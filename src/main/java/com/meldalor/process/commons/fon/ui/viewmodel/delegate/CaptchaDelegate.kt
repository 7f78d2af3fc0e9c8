package com.meldalor.process.commons.fon.ui.viewmodel.delegate

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.process.commons.domain.captcha.CaptchaFetcher
import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.fon.R
import com.meldalor.process.commons.ui.binding.captcha.backend.BackendCaptcha
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import com.meldalor.process.commons.ui.viewmodel.delegate.BaseCaptchaDelegate
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The image captcha of a process page: the base's fetching and wrong-answer handling, with the
 * answer itself checked by [verifier] (given the answer, the captcha's state and whether the field
 * has focus) once the base finds nothing wrong.
 */
class CaptchaDelegate private constructor(
    wrongCaptchaMessage: IStringVO,
    scopeProvider: IScopesProvider,
    captchaFetcher: CaptchaFetcher,
    beforeCaptchaFetch: () -> Unit,
    verifier: (String, CaptchaState, Boolean) -> TextViewValidationData,
    holder: Array<BackendCaptcha?>
) : BaseCaptchaDelegate(
    wrongCaptchaMessage,
    IStringVO.Resource(R.string.process_field_required),
    scopeProvider,
    captchaFetcher,
    beforeCaptchaFetch,
    { result ->
        val field = holder[0]
        if (result is TextViewValidationData.IsValid && field != null) {
            verifier(field.currentText.toString(), field.state, field.getIsInFocus())
        } else {
            result
        }
    }
) {
    constructor(
        wrongCaptchaMessage: IStringVO,
        scopeProvider: IScopesProvider,
        captchaFetcher: CaptchaFetcher,
        beforeCaptchaFetch: () -> Unit,
        verifier: (String, CaptchaState, Boolean) -> TextViewValidationData
    ) : this(wrongCaptchaMessage, scopeProvider, captchaFetcher, beforeCaptchaFetch, verifier, arrayOfNulls(1))

    init {
        holder[0] = field
    }
}
