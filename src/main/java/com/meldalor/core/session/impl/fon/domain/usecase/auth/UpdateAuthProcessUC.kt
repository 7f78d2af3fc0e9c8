/*
 * Asks the repository to refresh the current auth process and returns its fallible, optional
 * result without further handling.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.IUpdateAuthProcessUC

import io.reactivex.Single

import javax.inject.Inject

class UpdateAuthProcessUC @Inject constructor(
    private val repository: IAuthProcessRepository
) : IUpdateAuthProcessUC {

    override operator fun invoke(): Single<FallibleInstance<Optional<AuthProcess>>> {
        // Unlike the captcha check, this does not update the session, even when the process is
        // completed.
        return repository.updateAuthProcess()
    }

}
