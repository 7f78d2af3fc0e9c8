/*
 * Cancels the current authentication process through the repository and then clears the stored
 * credentials.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.ICancelAuthProcessUC

import io.reactivex.Single

import javax.inject.Inject

class CancelAuthProcessUC @Inject constructor(
    private val repository: IAuthProcessRepository,
    private val sessionController: ISessionController
) : ICancelAuthProcessUC {

    override operator fun invoke(): Single<FallibleInstance<AuthProcess>> {
        // doFinally runs the credential clearing after success, error or disposal of the cancel
        // call, so credentials are dropped even when cancelling fails.
        return repository
            .cancelProcess()
            .doFinally { sessionController.consumer.clearCredentials() }
    }

}
