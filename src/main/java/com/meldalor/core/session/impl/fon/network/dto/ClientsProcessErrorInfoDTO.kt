package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации об ошибке в виде кода, краткого сообщения и расширенного сообщения
 * какое будет показано пользователю. Поле errorDisplayMessage может быть null.
 */
internal data class ClientsProcessErrorInfoDTO(
    val errorCode: Int,
    val errorMessage: String,
    val errorDisplayMessage: String?
)
