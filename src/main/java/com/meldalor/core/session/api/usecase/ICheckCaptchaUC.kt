/*
 * Declares a single-call use case that submits a captcha payload and yields the updated auth
 * process or an error.
 */
package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.google.gson.JsonObject
import io.reactivex.Single

interface ICheckCaptchaUC {

    operator fun invoke(captcha: JsonObject): Single<FallibleInstance<AuthProcess>>
}
