package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import io.reactivex.Single

/** Accepts the rules the login process waits for; a completed process opens its session. */
interface IAcceptRulesUC {

    operator fun invoke(): Single<FallibleInstance<AuthProcess>>
}
