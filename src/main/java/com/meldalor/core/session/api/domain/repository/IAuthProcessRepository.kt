package com.meldalor.core.session.api.domain.repository

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every step of the login flow returns the updated AuthProcess inside a FallibleInstance, so a
 * rejected step arrives as an Error value.
 */
interface IAuthProcessRepository {

    fun createProcess(loginIdent: String, password: CharArray, loginMethod: LoginMethod): Single<FallibleInstance<AuthProcess>>

    fun checkCaptcha(captcha: JsonObject): Single<FallibleInstance<AuthProcess>>

    fun set2FAMethod(authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>>

    fun check2FACode(code: String): Single<FallibleInstance<AuthProcess>>

    fun acceptRules(): Single<FallibleInstance<AuthProcess>>

    fun cancelProcess(): Single<FallibleInstance<AuthProcess>>

    /**
     * Emits the current auth process state, with None when no process is known.
     */
    val rxAuthProcess: Observable<Optional<AuthProcess>>

    /**
     * Use only when [getRxAuthProcess] emits None and you need to check if there's an auth process on the server even if lastly fetched state was None
     * Use when the app is initially opening and we need to restore auth process state
     */
    fun updateAuthProcess(): Single<FallibleInstance<Optional<AuthProcess>>>
}
