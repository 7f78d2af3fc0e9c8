/*
 * Implements the typed client on top of a plain BasicHttpClient. Each call builds headers, joins
 * baseUrl with a path that is given a leading "/", sends the request, then decodes the body with
 * the shared Json as a BaseResponse wrapping the requested type. An OK status yields the data (or
 * Unit), and an ERROR status becomes an ApiException. get and post repeat the same decoding steps,
 * so a change to one usually belongs in the other too.
 */
package ru.zalvovik.mobile.core.httpclient

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.api.BaseResponse
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * A null sdkVersionHeader leaves the X-Sdk-Version header out of every request.
 */
internal class ZalvovikHttpClientImpl(
    private val baseUrl: String,
    private val sdkVersionHeader: String?,
    private val basicHttpClient: BasicHttpClient,
    private val json: Json
) : ZalvovikHttpClient() {

    @OptIn(ExperimentalSerializationApi::class)
    @Throws(ApiException::class, CancellationException::class)
    override suspend fun <Response> get(
        path: String,
        params: Map<String, String>,
        paymentIdHeader: String?,
        responseType: KType,
    ): Response {
        val headers = buildCommonHeaders(paymentIdHeader)
        // baseUrl is prepended with no slash handling of its own, e.g. "base" and "v1/merchants"
        // give "base/v1/merchants".
        val response = basicHttpClient.get(
            url = baseUrl + path.addBackSlashToStartIfNeeded(),
            params = params,
            headers = headers,
        )

        // Builds the serializer for BaseResponse<Response> by passing the runtime serializer of
        // responseType as its single type argument; the cast is unchecked, so a mismatch between
        // responseType and Response only surfaces where the value is used.
        @Suppress("UNCHECKED_CAST")
        val serializer = json.serializersModule.serializer(
            BaseResponse::class,
            listOf(json.serializersModule.serializer(responseType)),
            false
        ) as KSerializer<BaseResponse<Response>>
        // A null body is decoded as an empty string, which kotlinx.serialization rejects with an
        // exception.
        val result = json.decodeFromString(serializer, response.body ?: "")
        @Suppress("UNCHECKED_CAST") // если не будет типа, то будет ошибке парсинга
        return when (result.status) {
            // For Unit the data field is not read, so an OK reply without data still succeeds; for
            // other types a missing data field throws NullPointerException.
            BaseResponse.Status.OK -> if (responseType == typeOf<Unit>()) {
                Unit as Response
            } else {
                result.responseData!!
            }
            // A missing error object with ERROR status throws NullPointerException instead of
            // ApiException.
            BaseResponse.Status.ERROR -> throw ApiException(result.error!!) // всегда должны быть заполнены в случае ошибки
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Throws(ApiException::class)
    override suspend fun <Response> post(
        path: String,
        params: Map<String, String>,
        body: Any?,
        bodyType: KType,
        paymentIdHeader: String?,
        responseType: KType,
    ): Response {
        // A Unit body is sent as an empty string with no Content-Type header; any other value,
        // null included, is encoded with the serializer for bodyType.
        val requestBody = if (body == Unit) {
            ""
        } else {
            val serializer = json.serializersModule.serializer(bodyType)
            json.encodeToString(serializer, body)
        }

        val headers = buildCommonHeaders(
            paymentId = paymentIdHeader,
            contentType = if (body != Unit) CONTENT_TYPE_JSON_VALUE else null,
        )
        val response = basicHttpClient.post(
            url = baseUrl + path.addBackSlashToStartIfNeeded(),
            body = requestBody,
            params = params,
            headers = headers,
        )

        // Same decoding as in get: the type from responseType wrapped in BaseResponse.
        @Suppress("UNCHECKED_CAST")
        val responseSerializer = json.serializersModule.serializer(
            BaseResponse::class,
            listOf(json.serializersModule.serializer(responseType)),
            false
        ) as KSerializer<BaseResponse<Response>>
        val result = json.decodeFromString(responseSerializer, response.body ?: "")
        @Suppress("UNCHECKED_CAST") // если не будет типа, то будет ошибке парсинга
        return when (result.status) {
            BaseResponse.Status.OK -> if (responseType == typeOf<Unit>()) {
                Unit as Response
            } else {
                result.responseData!!
            }
            BaseResponse.Status.ERROR -> throw ApiException(result.error!!) // всегда должны быть заполнены
        }
    }

    /**
     * Headers whose value is null are dropped, which is what makes the cast to non-null values
     * hold; the device identity is fetched from ZalvovikMobileCoreSdk on every call. Example:
     * paymentId and contentType null with an SDK version set leave only X-Device-Identity (if
     * non-null) and X-Sdk-Version.
     */
    private fun buildCommonHeaders(
        paymentId: String?,
        contentType: String? = null
    ): Map<String, String> {
        // заголовки со значением null не отправляются
        @Suppress("UNCHECKED_CAST")
        return mapOf(
            X_PAYMENT_ID_HEADER to paymentId,
            X_DEVICE_IDENTITY_HEADER to ZalvovikMobileCoreSdk.deviceIdentityProvider(),
            X_SDK_VERSION_HEADER to sdkVersionHeader,
            CONTENT_TYPE_HEADER to contentType
        ).filterValues { it != null } as Map<String, String>
    }
}
