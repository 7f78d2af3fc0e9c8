/*
 * Simulates an authentication process as a series of states kept in one in-memory field.
 * createProcess sets WaitingCaptcha, checkCaptcha sets WaitingAcceptRules, acceptRules sets the
 * fixed Completed state, set2FAMethod sets Waiting2FACode and cancelProcess sets Cancelled. Each
 * call returns a Single whose callable runs only on subscription. Apart from updateAuthProcess,
 * each callable sleeps for two seconds on the subscribing thread, stores the new state, publishes
 * it on rxAuthProcess and returns it as a fallible instance.
 */
package com.meldalor.core.session.impl.fon.domain.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import javax.inject.Inject

class AuthProcessRepositoryMock @Inject constructor() : IAuthProcessRepository {

    /**
     * A BehaviorRelay replays its latest value to new subscribers, but it holds nothing until one
     * of the methods below publishes a value.
     */
    override val rxAuthProcess: BehaviorRelay<Optional<AuthProcess>> = BehaviorRelay.create()

    /**
     * Holds the last state a step stored. Null means there is no process, both at start and after
     * check2FACode.
     */
    private var currentAuthProcess: AuthProcess? = null

    /**
     * This one Completed value is shared by check2FACode and acceptRules. Every state built here
     * uses DEFAULT_PROCESS_ID.
     */
    private val completedAuthProcess = AuthProcess.Completed(
        12,
        "hoW0kiI2RXd5fyNq3GoXyrpn",
        DEFAULT_PROCESS_ID,
        "12",
        LoginMethod.ACCOUNT
    )

    companion object {
        private const val DEFAULT_PROCESS_ID = "process_id_mock"
        // Multiplied by 1000 to give the 2000 ms sleep used by every step except
        // updateAuthProcess.
        private const val DEFAULT_DELAY_IN_SECONDS = 2L
    }

    /**
     * Publishes and returns the current state without changing it, so it returns None before
     * createProcess has run.
     */
    override fun updateAuthProcess(): Single<FallibleInstance<Optional<AuthProcess>>> {
        return Single.fromCallable {
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            currentAuthProcess.toOptional().asFallibleInstance()
        }
    }

    override fun createProcess(
        loginIdent: String,
        password: CharArray,
        loginMethod: LoginMethod
    ): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            currentAuthProcess = AuthProcess.WaitingCaptcha(DEFAULT_PROCESS_ID)
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            // The !! cannot fail here because the same callable assigned a non-null state two
            // lines above.
            currentAuthProcess!!.asFallibleInstance()
        }
    }

    override fun cancelProcess(): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            currentAuthProcess = AuthProcess.Cancelled(DEFAULT_PROCESS_ID)
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            currentAuthProcess!!.asFallibleInstance()
        }
    }

    override fun check2FACode(code: String): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            // Clears the stored state and publishes None, yet returns Completed. Observers of
            // rxAuthProcess therefore see no process while the caller receives the completed one.
            currentAuthProcess = null
            rxAuthProcess.accept(None)
            completedAuthProcess.asFallibleInstance()
        }
    }

    override fun checkCaptcha(captcha: JsonObject): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            currentAuthProcess = AuthProcess.WaitingAcceptRules(DEFAULT_PROCESS_ID)
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            currentAuthProcess!!.asFallibleInstance()
        }
    }

    override fun set2FAMethod(authMethod: AuthMethod): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            // Because this when is used as a value, it must cover every AuthMethod, so a new
            // method needs its own branch here.
            val original = when (authMethod) {
                AuthMethod.PHONE -> "+7******4**41"
                AuthMethod.EMAIL -> "ag*****a@gmail.com"
            }
            // The time is read after the sleep, so the stored timestamp marks the end of this step
            // rather than the moment of the call.
            val currentTimeMillis = System.currentTimeMillis()
            currentAuthProcess = AuthProcess.Waiting2FACode(
                DEFAULT_PROCESS_ID,
                authMethod,
                original,
                5,
                2,
                currentTimeMillis,
                null,
                6
            )
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            currentAuthProcess!!.asFallibleInstance()
        }
    }

    override fun acceptRules(): Single<FallibleInstance<AuthProcess>> {
        return Single.fromCallable {
            Thread.sleep(1000 * DEFAULT_DELAY_IN_SECONDS)
            // Unlike check2FACode, this keeps the Completed state stored, so a later
            // updateAuthProcess still returns it.
            currentAuthProcess = completedAuthProcess
            rxAuthProcess.accept(currentAuthProcess.toOptional())
            currentAuthProcess!!.asFallibleInstance()
        }
    }
}
