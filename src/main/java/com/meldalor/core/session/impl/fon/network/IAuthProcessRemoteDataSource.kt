/*
 * Defines the contract for the login-process network calls. createAuthProcess starts a process
 * from a login identifier, password and login method, and every other call acts on an existing
 * process named by processID. Each returns a Single of FallibleInstance that wraps the resulting
 * AuthProcess state.
 */
package com.meldalor.core.session.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.google.gson.JsonObject
import io.reactivex.Single

internal interface IAuthProcessRemoteDataSource {

    fun createAuthProcess(
        loginIdent: String,
        password: CharArray,
        loginMethod: LoginMethod,
        isEmulator: Boolean,
    ): Single<FallibleInstance<AuthProcess>>

    fun getAuthProcessState(processID: String): Single<FallibleInstance<AuthProcess>>

    fun cancel(processID: String): Single<FallibleInstance<AuthProcess>>

    fun checkCaptcha(processID: String, captcha: JsonObject): Single<FallibleInstance<AuthProcess>>

    fun set2FAMethod(processID: String, authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>>

    fun check2FACode(processID: String, code: String): Single<FallibleInstance<AuthProcess>>

    fun acceptRules(processID: String): Single<FallibleInstance<AuthProcess>>

}
