/*
 * Sends a captcha answer to the auth process repository. If the returned process is completed, it
 * updates the session with that process's client ID and fsid before returning the process itself.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.ICheckCaptchaUC
import com.meldalor.core.session.api.usecase.IUpdateSessionUC
import com.google.gson.JsonObject

import io.reactivex.Single

import javax.inject.Inject

class CheckCaptchaUC @Inject constructor(
    private val repository: IAuthProcessRepository,
    private val updateSessionUC: IUpdateSessionUC
) : ICheckCaptchaUC {

    override operator fun invoke(captcha: JsonObject): Single<FallibleInstance<AuthProcess>> {
        // Only a Completed process carries the clientID and fsid needed to update the session, so
        // the type check picks the branch.
        return repository.checkCaptcha(captcha).flatMapInstance { authProcess ->
            if (authProcess is AuthProcess.Completed) {
                // Once the session is updated, the completed process itself is the result
                updateSessionUC(authProcess.clientID, authProcess.fsid).mapInstance { authProcess.asFallibleInstance() }
            } else {
                // Any state other than Completed is wrapped and returned at once, without touching
                // the session.
                Single.just(authProcess.asFallibleInstance())
            }
        }
    }

}
