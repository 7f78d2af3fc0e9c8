package com.meldalor.core.network.api.network.interceptor

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Carries out a request's [RequestTags] on its JSON body: [RequestTag.ModifyBody.IncludeDeviceInfo]
 * adds the device fields (`sysId`, `platform`, `lang`, `deviceId`, as the signed process bodies
 * carry them), [RequestTag.ModifyBody.IncludeTheme] the current `theme`; a field the body already
 * has is kept. [RequestTag.ModifyBody.SignWithPassword] signs the body last, over everything added.
 * Requests without tags, or whose body is not a JSON object, go as they are.
 */
class RequestTagsHandlingInterceptor(
    private val deviceInfo: IDeviceInfo,
    private val themeManager: IThemeManager
) : Interceptor {

    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        val tags = request.tag(RequestTags::class.java)?.tags.orEmpty().filterIsInstance<RequestTag.ModifyBody>()
        if (body == null || tags.isEmpty()) return chain.proceed(request)
        var json = Buffer().also { body.writeTo(it) }.readUtf8().trimEnd()
        val present = runCatching { JsonParser.parseString(json) }.getOrNull() as? JsonObject
            ?: return chain.proceed(request)

        val added = linkedMapOf<String, Any?>()
        if (RequestTag.ModifyBody.IncludeDeviceInfo in tags) {
            added["sysId"] = deviceInfo.sysId
            added["platform"] = deviceInfo.requestPlatform
            added["lang"] = deviceInfo.localeISO2
            added["deviceId"] = deviceInfo.deviceId
        }
        if (RequestTag.ModifyBody.IncludeTheme in tags) {
            added["theme"] = themeManager.themeId
        }
        added.filterKeys { !present.has(it) }.forEach { (key, value) ->
            json = json.dropLast(1) + (if (json.length > 2) "," else "") + gson.toJson(key) + ":" + gson.toJson(value) + "}"
        }
        tags.filterIsInstance<RequestTag.ModifyBody.SignWithPassword>().firstOrNull()?.let { sign ->
            json = json.dropLast(1) + (if (json.length > 2) "," else "") + "\"sign\":\"" +
                RequestTagsInterceptor.sign(json, sign.password) + "\"}"
        }
        return chain.proceed(request.newBuilder().method(request.method, json.toRequestBody(body.contentType())).build())
    }
}
