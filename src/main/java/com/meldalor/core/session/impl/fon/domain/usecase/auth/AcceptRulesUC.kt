/*
 * Sends the acceptance of the rules for the current login process through the repository. If the
 * process then completes, openSessionOnCompleted makes its session current, and a failed session
 * update turns the result into an error.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.IAcceptRulesUC
import com.meldalor.core.session.api.usecase.IUpdateSessionUC
import io.reactivex.Single
import javax.inject.Inject

class AcceptRulesUC @Inject constructor(
    private val repository: IAuthProcessRepository,
    private val updateSessionUC: IUpdateSessionUC
) : IAcceptRulesUC {

    override operator fun invoke(): Single<FallibleInstance<AuthProcess>> =
        repository.acceptRules().openSessionOnCompleted(updateSessionUC)
}
