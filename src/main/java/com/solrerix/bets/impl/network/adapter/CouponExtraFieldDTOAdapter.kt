/*
 * Deserializes a coupon's extra field with Gson. The concrete DTO class is chosen from the bet
 * type fixed when the adapter is built, and the JSON object is passed back to the context to
 * decode as that class. Bet types with no mapped class become a CouponUnknownDTO that keeps
 * betTypeName.
 */
package com.solrerix.bets.impl.network.adapter

import com.solrerix.bets.api.domain.data.BetType
import com.solrerix.bets.impl.network.dto.CouponExtraFieldDTO
import com.solrerix.bets.impl.network.dto.CouponLotteryDTO
import com.solrerix.bets.impl.network.dto.CouponNativeCasinoDTO
import com.solrerix.bets.impl.network.dto.CouponQuickGameDTO
import com.solrerix.bets.impl.network.dto.CouponSportDTO
import com.solrerix.bets.impl.network.dto.CouponUnknownDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal class CouponExtraFieldDTOAdapter(private val betType: BetType?, private val betTypeName: String?) :
    JsonDeserializer<CouponExtraFieldDTO> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): CouponExtraFieldDTO? {
        // asJsonObject throws if the element is not a JSON object, while a null element just stays
        // null.
        val jsonObject: JsonObject? = json?.asJsonObject
        // Bet types without a dedicated DTO fall back to CouponUnknownDTO
        return when (betType) {
            BetType.SPORT -> CouponSportDTO::class.java
            BetType.NATIVE_CASINO -> CouponNativeCasinoDTO::class.java
            BetType.QUICK_GAME -> CouponQuickGameDTO::class.java
            BetType.LOTTERY -> CouponLotteryDTO::class.java
            else -> null
        }?.let {
            // This return exits deserialize itself, so once a class is chosen, a null context or
            // null result yields null rather than CouponUnknownDTO.
            return context?.deserialize(jsonObject, it)
        } ?: CouponUnknownDTO(betTypeName)
    }
}
