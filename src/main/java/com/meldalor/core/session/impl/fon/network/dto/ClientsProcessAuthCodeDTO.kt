package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации, необходимой для верификации телефона клиента
 *
 * @param checkCodeRemainingAttemptsCount Количество оставшихся возможностей ввести код отправленный на телефон
 * @param resendCodeRemainingAttemptsCount Количество оставшихся возможностей запросить повторную отправку кода
 * @param codeSentTime Время отправки кода на телефон клиента
 * @param resendInterval Интервал ограничения возможности запросить повторную отправку кода
 * @param codeLength Количество цифр в присылаемом коде
 */
internal data class ClientsProcessAuthCodeDTO(
    val checkCodeRemainingAttemptsCount: Int,
    val resendCodeRemainingAttemptsCount: Int,
    val codeSentTime: Long,
    val resendInterval: Long,
    val codeLength: Int
)
