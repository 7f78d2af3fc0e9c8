/*
 * Declares a use case that refreshes the auth process state, yielding an optional process or an
 * error.
 */
package com.meldalor.core.session.api.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import io.reactivex.Single

interface IUpdateAuthProcessUC {

    operator fun invoke(): Single<FallibleInstance<Optional<AuthProcess>>>
}
