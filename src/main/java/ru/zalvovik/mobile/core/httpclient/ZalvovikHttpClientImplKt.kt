@file:JvmName("ZalvovikHttpClientImplKt")

package ru.zalvovik.mobile.core.httpclient

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.api.BaseResponse
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Добавить "/" в начало строки, если его нет.
 */
internal fun String.addBackSlashToStartIfNeeded(): String {
    // For example "v1/merchants" becomes "/v1/merchants", "/v1" stays as is and an empty string
    // becomes "/".
    return if (startsWith("/")) this else "/$this"
}

/**
 * @param json - конфигурация нашего парсера json
 * @param type - тип, ответа, который ожидается в поле "data"
 * @return данные ответа, только если сервер подтвердил успех операции
 * @throws [ApiException] если сервер вернул специальный код обработанной ошибки
 * @throws [kotlinx.serialization.SerializationException] если ответ приходит не в виде JSON или содержит другие данные, отличные от ожидаемых
 */
@OptIn(ExperimentalSerializationApi::class)
@Throws(ApiException::class)
private inline fun <reified T> HttpResponse.parseOrThrow(
    json: Json,
    type: KType
): T {
    @Suppress("UNCHECKED_CAST")
    val serializer = json.serializersModule.serializer(
        BaseResponse::class,
        listOf(json.serializersModule.serializer(type)),
        false
    ) as KSerializer<BaseResponse<T>>
    // Same unwrapping as in ZalvovikHttpClientImpl: a null body is decoded as an empty string and
    // fails to parse.
    val response = json.decodeFromString(serializer, body ?: "")
    return when (response.status) {
        BaseResponse.Status.OK -> if (type == typeOf<Unit>()) {
            Unit as T
        } else {
            // Unit skips the data field; for any other type a missing data field throws
            // NullPointerException.
            response.responseData!!
        }
        BaseResponse.Status.ERROR -> throw ApiException(response.error!!) // всегда должны быть заполнены в случае ошибки
    }
}

/**
 * Header names sent by buildCommonHeaders; only headers with non-null values go out.
 */
internal const val X_PAYMENT_ID_HEADER = "X-Payment-Id"
internal const val X_DEVICE_IDENTITY_HEADER = "X-Device-Identity"
internal const val X_SDK_VERSION_HEADER = "X-Sdk-Version"
internal const val CONTENT_TYPE_HEADER = "Content-Type"

/**
 * Значение заголовка "Content-Type" для тела запроса
 */
internal const val CONTENT_TYPE_JSON_VALUE = "application/json; charset=utf-8"
