package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.ICreateAuthProcessUC
import com.meldalor.core.session.api.usecase.IUpdateSessionUC
import io.reactivex.Single
import javax.inject.Inject

/**
 * The password is saved first, so the session opened at the end of the process can sign in again
 * with it (UpdateSessionUC saves the client id).
 */
class CreateAuthProcessUC @Inject constructor(
    private val repository: IAuthProcessRepository,
    private val sessionController: ISessionController,
    private val updateSessionUC: IUpdateSessionUC
) : ICreateAuthProcessUC {

    override operator fun invoke(loginIdent: String, password: CharArray, loginMethod: LoginMethod): Single<FallibleInstance<AuthProcess>> {
        sessionController.consumer.savePassword(password)
        return repository.createProcess(loginIdent, password, loginMethod).openSessionOnCompleted(updateSessionUC)
    }
}
