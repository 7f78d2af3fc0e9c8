/*
 * Gson adapter that reads and writes CouponInfo through its own default Gson instead of the call's
 * context. The type is therefore handled by plain reflection, without the outer Gson's registered
 * adapters and without calling back into this adapter.
 */
package com.meldalor.tickets.commons.network.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.meldalor.coupon.api.domain.data.CouponInfo
import java.lang.reflect.Type

/** Reads and writes the coupons a ticket refers to by their own serialized names. */
class CouponInfoAdapter : JsonDeserializer<CouponInfo>, JsonSerializer<CouponInfo> {

    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CouponInfo =
        gson.fromJson(json, CouponInfo::class.java)

    override fun serialize(src: CouponInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        gson.toJsonTree(src, CouponInfo::class.java)
}
