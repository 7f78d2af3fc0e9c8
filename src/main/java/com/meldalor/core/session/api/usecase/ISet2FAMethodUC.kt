/*
 * Declares the login step that sends the chosen second-factor method and returns the process's
 * next state, as Set2FAMethodUC does through the repository.
 */
package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import io.reactivex.Single

/** Chooses how the second-factor code is sent. */
interface ISet2FAMethodUC {

    operator fun invoke(authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>>
}
