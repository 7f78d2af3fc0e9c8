/*
 * Runs the password recovery process against the Rx remote source and mirrors it in two state
 * flows. Every step goes through request, which awaits the call on the IO dispatcher and maps it
 * to an FResult. A success goes to accept, which updates the stored process and both flows. An
 * error goes to fail, which only publishes an error event. Every step except createProcess needs
 * the process id stored by an earlier accept.
 */
package com.solrerix.data.password_recovery.impl

import com.google.gson.JsonObject
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.core.common.ext.ignoreData
import com.solrerix.data.password_recovery.api.IPasswordRecoveryRepository
import com.solrerix.data.password_recovery.impl.mappers.PasswordRecoveryRepositoryMapper
import com.solrerix.data.password_recovery.impl.queries.response.PasswordRecoveryProcessResponse
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/**
 * The recovery process: each step is sent for the saved process, its answer becomes the current
 * state, and the error of a step (or of a failed call) is published as the error event.
 */
class PasswordRecoveryRepository @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    private val remoteDataSource: IPasswordRecoveryRemoteDataSourceRx,
    private val localDataSource: IPasswordRecoveryLocalDataSource,
    private val passwordRecoveryRepositoryMapper: PasswordRecoveryRepositoryMapper,
    private val fallibleInstanceToFResultMapper: FallibleInstanceToFResultMapper,
) : IPasswordRecoveryRepository {

    /**
     * Starts at Initial and is set only by accept and by clearExistingPasswordRecoveryProcess.
     */
    private val state = MutableStateFlow<PasswordRecoveryProcessState>(PasswordRecoveryProcessState.Initial)
    /**
     * Holds the latest error event, or None when the last accepted answer had none.
     */
    private val errorEvent = MutableStateFlow<Optional<PasswordRecoveryErrorEvent>>(None)

    /**
     * Exposed read-only. Because the backing object is a StateFlow, a new collector gets the
     * current state at once.
     */
    override val currentProcessState: Flow<PasswordRecoveryProcessState> = state

    override val processErrorEvent: Flow<Optional<PasswordRecoveryErrorEvent>> = errorEvent

    override suspend fun createProcess(
        lang: String,
        recoveryType: PasswordRecoveryType,
        input: String,
        captcha: JsonObject?,
    ): FResult<PasswordRecoveryProcessState> {
        // The contact is kept even before the process exists, so a captcha retry reuses it.
        localDataSource.saveContact(recoveryType, input)
        // Exactly one of phone and email carries the input and the other is null. Any other
        // recovery type sends both as null.
        val phone = input.takeIf { recoveryType == PasswordRecoveryType.PHONE }
        val email = input.takeIf { recoveryType == PasswordRecoveryType.EMAIL }
        return request { remoteDataSource.createProcess(lang, phone, email, captcha) }
    }

    /**
     * This step only refreshes the flows, and the caller reads the new state from
     * currentProcessState.
     */
    override suspend fun updateProcessState(lang: String): FResult<Unit> =
        withProcess { remoteDataSource.getProcessState(lang, it) }.ignoreData()

    override suspend fun sendCode(lang: String, code: String): FResult<PasswordRecoveryProcessState> =
        withProcess { remoteDataSource.sendCode(lang, it, code) }

    override suspend fun resend(lang: String): FResult<PasswordRecoveryProcessState> =
        withProcess { remoteDataSource.resend(lang, it) }

    override suspend fun setPassword(lang: String, newPassword: String): FResult<PasswordRecoveryProcessState> =
        withProcess { remoteDataSource.setPassword(lang, it, newPassword) }

    override suspend fun cancelProcess(lang: String): FResult<PasswordRecoveryProcessState> =
        withProcess { remoteDataSource.cancelProcess(lang, it) }

    /**
     * Returns true only when the answer maps to Completed. accept runs on that answer as well, so
     * a completed process is also cleared from storage.
     */
    override suspend fun checkProcessIsCompleted(lang: String): FResult<Boolean> =
        withProcess { remoteDataSource.getProcessState(lang, it) }
            .map { it is PasswordRecoveryProcessState.Completed }

    /**
     * Resets storage and both flows. The saved contact survives, so getSavedIdentifier still
     * returns it afterwards.
     */
    override suspend fun clearExistingPasswordRecoveryProcess() {
        localDataSource.clear()
        state.value = PasswordRecoveryProcessState.Initial
        errorEvent.value = None
    }

    override suspend fun getSavedRecoveryType(): PasswordRecoveryType? = localDataSource.getRecoveryType()

    override suspend fun getSavedIdentifier(): String? = localDataSource.getIdentifier()

    /** A step of the saved process; with no saved process the step fails without a call. */
    private suspend fun withProcess(
        call: (processId: String) -> Single<FallibleInstance<PasswordRecoveryProcessResponse>>,
    ): FResult<PasswordRecoveryProcessState> {
        // With no stored id, the step fails with the invalid-object-id code and no message, fail
        // publishes it, and no request is sent.
        val processId = localDataSource.getProcessId()
            ?: return fail(IError.ServerResponseError(PasswordRecoveryErrorEvent.ERROR_CODE_INVALID_OBJECT_ID, null))
        return request { call(processId) }
    }

    private suspend fun request(
        call: () -> Single<FallibleInstance<PasswordRecoveryProcessResponse>>,
    ): FResult<PasswordRecoveryProcessState> {
        val result = try {
            // Both building the Single and awaiting it run inside the try, so an exception from
            // either becomes a CommonError.
            withContext(dispatchersProvider.io) { fallibleInstanceToFResultMapper.map(call().await()) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled caller is not turned into an error
            // result.
            throw e
        } catch (e: Exception) {
            FResult.Error(IError.CommonError(e))
        }
        // A server or mapping error goes to fail and leaves the state and the stored process as
        // they were. Only a successful answer reaches accept.
        return when (result) {
            is FResult.Error -> fail(result.data)
            is FResult.Success -> FResult.Success(accept(result.data))
        }
    }

    /** Keeps the answered process (or forgets a finished one) and publishes its state and error. */
    private suspend fun accept(response: PasswordRecoveryProcessResponse): PasswordRecoveryProcessState {
        val newState = passwordRecoveryRepositoryMapper.mapState(response)
        val processId = response.processId
        // An unfinished answer with an id is stored with the saved contact. The type falls back to
        // PHONE and the identifier to an empty string when none was saved.
        if (processId != null && !passwordRecoveryRepositoryMapper.isFinished(response)) {
            val type = localDataSource.getRecoveryType() ?: PasswordRecoveryType.PHONE
            localDataSource.saveProcess(processId, type, localDataSource.getIdentifier().orEmpty())
        } else if (newState != PasswordRecoveryProcessState.WaitForCaptcha) {
            // A finished or id-less answer forgets the stored id, unless it waits for a captcha,
            // which leaves any stored id in place. For example, "completed" with an id clears it,
            // while a captcha-required answer touches nothing.
            localDataSource.clear()
        }
        // The new state replaces the old one even when it is Initial, as for a cancelled process.
        state.value = newState
        // An answer without an error resets a previous error event to None.
        errorEvent.value = passwordRecoveryRepositoryMapper.mapErrorEvent(response)?.let { Some(it) } ?: None
        return newState
    }

    private fun fail(error: IError): FResult<Nothing> {
        // Only the error event changes here; the state and the stored process keep their last
        // values.
        errorEvent.value = Some(passwordRecoveryRepositoryMapper.mapCommonError(error))
        return FResult.Error(error)
    }
}
