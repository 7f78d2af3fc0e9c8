package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import io.reactivex.Single

/** Cancels the login process in progress and forgets the saved credentials. */
interface ICancelAuthProcessUC {

    operator fun invoke(): Single<FallibleInstance<AuthProcess>>
}
