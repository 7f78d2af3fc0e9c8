package ru.zalvovik.mobile.core.httpclient

import ru.zalvovik.mobile.core.api.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * HTTP клиент возвращающий успешный результат или выбрасывающий исключение [ApiException].
 */
public abstract class ZalvovikHttpClient {

    /**
     * Отправить GET запрос.
     * @param path часть пути API до хоста (например "/v1/merchants"). "/" в начале path проставится автоматически.
     * @param params параметры запроса (key-value).
     * @param paymentIdHeader идентификатор платежа, будет добавлен в хедер в виде "X-Payment-Id: $paymentIdHeader", в случае null не будет добавлен.
     * @return результат запроса
     */
    @Throws(ApiException::class, CancellationException::class)
    public suspend inline fun <reified Response> get(
        path: String,
        params: Map<String, String> = emptyMap(),
        paymentIdHeader: String? = null,
    ): Response = get(path, params, paymentIdHeader, responseType = typeOf<Response>())

    /**
     * Отправить POST запрос.
     * @param path часть пути API до хоста (например "/v1/merchants"). "/" в начале path проставится автоматически.
     * @param params параметры запроса (key-value).
     * @param body тело запроса.
     * @param paymentIdHeader идентификатор платежа, будет добавлен в хедер в виде "X-Payment-Id: $paymentIdHeader", в случае null не будет добавлен.
     * @return результат запроса
     */
    @Throws(ApiException::class, CancellationException::class)
    public suspend inline fun <reified BodyType, reified Response> post(
        path: String,
        body: BodyType,
        params: Map<String, String> = emptyMap(),
        paymentIdHeader: String? = null,
    ): Response = post(
        path,
        params,
        body,
        bodyType = typeOf<BodyType>(),
        paymentIdHeader,
        responseType = typeOf<Response>()
    )

    /**
     * Отправить GET запрос.
     * @param path часть пути API до хоста (например "/v1/merchants"). "/" в начале path проставится автоматически.
     * @param params параметры запроса (key-value).
     * @param paymentIdHeader идентификатор платежа, будет добавлен в хедер в виде "X-Payment-Id: $paymentIdHeader", в случае null не будет добавлен.
     * @return результат запроса
     */
    @Throws(ApiException::class, CancellationException::class)
    public abstract suspend fun <Response> get(
        path: String,
        params: Map<String, String> = emptyMap(),
        paymentIdHeader: String? = null,
        responseType: KType,
    ): Response

    /**
     * Отправить POST запрос.
     * @param path часть пути API до хоста (например "/v1/merchants"). "/" в начале path проставится автоматически.
     * @param body тело запроса. При передаче значения "Unit" в параметр "body" тело и хедер "Content-Type"
     * не будут проставлены.
     * @param params параметры запроса (key-value).
     * @param paymentIdHeader идентификатор платежа, будет добавлен в хедер в виде "X-Payment-Id: $paymentIdHeader", в случае null не будет добавлен.
     * @return результат запроса
     */
    @Throws(ApiException::class, CancellationException::class)
    public abstract suspend fun <Response> post(
        path: String,
        params: Map<String, String> = emptyMap(),
        body: Any?,
        bodyType: KType,
        paymentIdHeader: String? = null,
        responseType: KType,
    ): Response
}
