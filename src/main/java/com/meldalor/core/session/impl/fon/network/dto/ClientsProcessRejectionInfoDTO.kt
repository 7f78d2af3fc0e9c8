package com.meldalor.core.session.impl.fon.network.dto

/**
 * Класс данных для хранения информации об отказе в виде кода, краткого сообщения, расширенного сообщения
 * какое будет показано пользователю, и комментария. Поля rejectionDisplayMessage и rejectionComment могут быть null.
 */
internal data class ClientsProcessRejectionInfoDTO(
    val rejectionCode: Int,
    val rejectionMessage: String,
    val rejectionDisplayMessage: String?,
    val rejectionComment: String?
)
