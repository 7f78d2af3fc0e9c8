package com.solrerix.data.password_recovery.impl

import com.solrerix.data.password_recovery.impl.queries.response.PasswordRecoveryProcessResponse
import com.meldalor.core.api.data.FallibleInstance
import com.google.gson.JsonObject

import io.reactivex.Single

/**
 * Работа с удаленным источником данных восстановления пароля (Rx).
 */
interface IPasswordRecoveryRemoteDataSourceRx {

    /**
     * Создание нового процесса восстановления пароля.
     *
     * @param lang язык
     * @param phone телефон пользователя
     * @param email email пользователя
     * @param captcha объект капчи
     */
    fun createProcess(
        lang: String,
        phone: String?,
        email: String?,
        captcha: JsonObject?,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>

    /**
     * Запрос состояния процесса восстановления пароля по идентификатору процесса.
     *
     * @param lang язык
     * @param processId идентификатор процесса
     */
    fun getProcessState(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>

    /**
     * Отправка кода подтверждения.
     *
     * @param lang язык
     * @param processId идентификатор процесса
     * @param code код подтверждения
     */
    fun sendCode(
        lang: String,
        processId: String,
        code: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>

    /**
     * Повторная отправка кода подтверждения.
     *
     * @param lang язык
     * @param processId идентификатор процесса
     */
    fun resend(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>

    /**
     * Установка пароля.
     *
     * @param lang язык
     * @param processId идентификатор процесса
     * @param newPassword новый пароль
     */
    fun setPassword(
        lang: String,
        processId: String,
        newPassword: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>

    /**
     * Отмена процесса восстановления пароля.
     *
     * @param lang язык
     * @param processId идентификатор процесса
     */
    fun cancelProcess(
        lang: String,
        processId: String,
    ): Single<FallibleInstance<PasswordRecoveryProcessResponse>>
}
