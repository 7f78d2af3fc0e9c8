package com.meldalor.core.network.api.network.tag

import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Applies [RequestTag.ModifyBody.SignWithPassword] to a JSON body: appends `"sign"`, the
 * HMAC-SHA256 (hex) of the body as sent, keyed with the password. Other tags leave the body as it is.
 */
class RequestTagsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        val sign = request.tag(RequestTags::class.java)?.tags
            ?.filterIsInstance<RequestTag.ModifyBody.SignWithPassword>()?.firstOrNull()
        if (body == null || sign == null) return chain.proceed(request)
        val json = Buffer().also { body.writeTo(it) }.readUtf8().trimEnd()
        if (!json.endsWith("}")) return chain.proceed(request)
        val signed = json.dropLast(1) + (if (json.length > 2) "," else "") + "\"sign\":\"" + sign(json, sign.password) + "\"}"
        return chain.proceed(request.newBuilder().method(request.method, signed.toRequestBody(body.contentType())).build())
    }

    companion object {
        fun sign(json: String, password: CharArray): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(String(password).toByteArray(Charsets.UTF_8), "HmacSHA256"))
            return mac.doFinal(json.toByteArray(Charsets.UTF_8)).joinToString("") { String.format(Locale.US, "%02x", it) }
        }
    }
}
