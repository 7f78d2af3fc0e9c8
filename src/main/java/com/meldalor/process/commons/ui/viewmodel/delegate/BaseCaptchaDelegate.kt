/*
 * Drives a captcha input by owning a BackendCaptcha whose validator, loader and text-sync callback
 * all point back into this delegate. fetch loads a captcha with growing retry delays and moves
 * field.state through Loading to CaptchaRetrieved or CaptchaError, while id holds the current
 * captcha's id. notifyOnIncorrectCaptcha sets an incorrect flag and text sync clears it;
 * verifyCaptcha checks that flag before anything else.
 */
package com.meldalor.process.commons.ui.viewmodel.delegate

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.process.commons.domain.captcha.CaptchaFetcher
import com.meldalor.process.commons.domain.captcha.CaptchaState
import com.meldalor.process.commons.ui.binding.captcha.backend.BackendCaptcha
import com.meldalor.process.commons.ui.binding.text.common.TextViewValidationData
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

open class BaseCaptchaDelegate(
    private val wrongCaptchaMessage: IStringVO,
    private val emptyCaptchaMessage: IStringVO,
    private val scopeProvider: IScopesProvider,
    private val captchaFetcher: CaptchaFetcher,
    private val beforeCaptchaFetch: () -> Unit = {},
    private val wrapValidationResult: (TextViewValidationData) -> TextViewValidationData = { it }
) {
    // Null while loading or after a failed fetch; set only from a successfully fetched captcha.
    var id: String? = null
    val field = BackendCaptcha(
        { value: String, state: CaptchaState, required: Boolean ->
            wrapValidationResult(verifyCaptcha(value, state, required))
        },
        ::fetch,
        { _: CharSequence -> onSyncTextWithFrontend() },
        false,
        false
    )

    private var isCaptchaIncorrect = false
    // Counts attempts in the current retry chain; reset to 0 on success or after giving up.
    private var fetchNumber = 0

    fun fetch() {
        beforeCaptchaFetch()
        // Growing delay between consecutive retries
        val delay = when (fetchNumber++) {
            1 -> 1
            2 -> 5
            3 -> 10
            else -> 0
        }.toLong()

        Single.timer(delay, TimeUnit.SECONDS)
            .flatMap { captchaFetcher.fetch() }
            .applyUiSchedulers()
            .doOnSubscribe {
                // Runs on subscription, before the timer starts, so the old id is dropped and
                // Loading shows during the delay as well.
                id = null
                field.state = CaptchaState.Loading
            }
            .subscribe({ captcha ->
                fetchNumber = 0
                id = captcha.id
                field.state = CaptchaState.CaptchaRetrieved(captcha.image)
            }, {
                if (fetchNumber > 3) {
                    fetchNumber = 0
                    field.state = CaptchaState.CaptchaError(ErrorData.fromException(it))
                } else {
                    // Retries recursively, and each call adds its own disposable to
                    // onClearDisposables.
                    fetch()
                }
            })
            .addTo(scopeProvider.onClearDisposables)
    }

    fun notifyOnIncorrectCaptcha() {
        isCaptchaIncorrect = true
        // Revalidating makes the wrong-captcha error appear at once, because verifyCaptcha checks
        // the flag first.
        field.revalidate()
    }

    private fun onSyncTextWithFrontend() {
        // Each text sync from the frontend clears the wrong-captcha mark, so that error is not
        // reported on the next validation.
        isCaptchaIncorrect = false
    }

    private fun verifyCaptcha(value: String, state: CaptchaState, required: Boolean): TextViewValidationData {
        // The order sets priority: a rejected answer beats an empty required value, which beats a
        // load error. The empty-value error only shows while the field is unfocused.
        return when {
            isCaptchaIncorrect ->
                TextViewValidationData.IsInvalid(
                    wrongCaptchaMessage,
                    TextViewValidationData.IsInvalid.ErrorMode.ALWAYS_IMMEDIATE
                )

            value.isEmpty() && required ->
                TextViewValidationData.IsInvalid(
                    emptyCaptchaMessage,
                    TextViewValidationData.IsInvalid.ErrorMode.ONLY_WHEN_NOT_IN_FOCUS
                )

            state is CaptchaState.CaptchaError ->
                TextViewValidationData.IsInvalid(
                    IStringVO.Callback { context -> state.errorData.getUiDescription(context) },
                    TextViewValidationData.IsInvalid.ErrorMode.ALWAYS_IMMEDIATE
                )

            else -> TextViewValidationData.IsValid
        }
    }
}
