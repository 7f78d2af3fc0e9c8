package com.solrerix.data.password_recovery.api

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import com.google.gson.JsonObject

import kotlinx.coroutines.flow.Flow

/**
 * Репозиторий для взаимодействия с процессом восстановления пароля.
 */
interface IPasswordRecoveryRepository {
    /**
     * Состояние текущего процесса восстановления пароля.
     */
    val currentProcessState: Flow<PasswordRecoveryProcessState>

    /**
     * Единичное событие, индицирующее ошибку, произошедшую в процессе восстановления пароля.
     */
    val processErrorEvent: Flow<Optional<PasswordRecoveryErrorEvent>>

    /**
     * Создание нового процесса восстановления пароля.
     *
     * @param lang язык
     * @param recoveryType тип контакта для восстановления
     * @param input контакт для восстановления
     * @param captcha объект капчи
     *
     * @return новое состояние
     */
    suspend fun createProcess(
        lang: String,
        recoveryType: PasswordRecoveryType,
        input: String,
        captcha: JsonObject?,
    ): FResult<PasswordRecoveryProcessState>

    /**
     * Обновление состояния текущего процесса.
     *
     * @param lang язык
     */
    suspend fun updateProcessState(lang: String): FResult<Unit>

    /**
     * Оправка кода подтверждения.
     *
     * @param lang язык
     * @param code код подтверждения
     *
     * @return новое состояние
     */
    suspend fun sendCode(lang: String, code: String): FResult<PasswordRecoveryProcessState>

    /**
     * Повторная отправка кода подтверждения.
     *
     * @param lang язык
     *
     * @return новое состояние
     */
    suspend fun resend(lang: String): FResult<PasswordRecoveryProcessState>

    /**
     * Установка пароля.
     *
     * @param lang язык
     * @param newPassword новый пароль
     *
     * @return новое состояние
     */
    suspend fun setPassword(
        lang: String,
        newPassword: String,
    ): FResult<PasswordRecoveryProcessState>

    /**
     * Отмена текущего процесса.
     *
     * @param lang язык
     *
     * @return новое состояние
     */
    suspend fun cancelProcess(lang: String): FResult<PasswordRecoveryProcessState>

    /**
     * Запрос состояния существующего процесса.
     *
     * @param lang язык
     *
     * @return признак завершенности процесса
     */
    suspend fun checkProcessIsCompleted(lang: String): FResult<Boolean>

    /**
     * Закрытие существующего процесса, если есть ошибки вычитки состояния.
     */
    suspend fun clearExistingPasswordRecoveryProcess()

    /**
     * Получение сохраненного типа контакта для восстановления с прошлого сохраненнного процесса.
     */
    suspend fun getSavedRecoveryType(): PasswordRecoveryType?

    /**
     * Получение сохраненного контакта для восстановления с прошлого сохраненного процесса.
     */
    suspend fun getSavedIdentifier(): String?
}
