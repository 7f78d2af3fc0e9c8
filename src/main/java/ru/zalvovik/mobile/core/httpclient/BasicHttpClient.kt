package ru.zalvovik.mobile.core.httpclient

/**
 * HTTP клиент предоставляющий базовые возможности для отправки запросов.
 *
 * Для того, чтобы SDK был максимально универсальным и переносимым в различные окружения интерфейс клиента
 * описан как можно проще. Подразумевается, что у разработчика есть максимально широкие возможности для
 * реализации клиента, а SDK не несет на себе жесткой зависимости от каких-либо http или json-сериализующих
 * библиотек.
 */
public interface BasicHttpClient {

    /**
     * Отправить GET запрос.
     */
    public suspend fun get(
        url: String,
        params: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
    ): HttpResponse

    /**
     * Отправить POST запрос.
     */
    public suspend fun post(
        url: String,
        body: String,
        params: Map<String, String>,
        headers: Map<String, String> = emptyMap(),
    ): HttpResponse
}
