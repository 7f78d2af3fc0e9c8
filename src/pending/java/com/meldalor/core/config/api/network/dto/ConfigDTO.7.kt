package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {

    data class Features(
        @SerializedName("splash") private val splash: Splash,
        @SerializedName("chat") private val chat: Chat
    ) {

        /**
         * Every parameter has a default, so Kotlin emits a no-argument constructor; Gson uses it,
         * and keys missing from the JSON keep these defaults.
         */
        data class Chat(
            @SerializedName("enabled") val enabled: Boolean = false,
            @SerializedName("usedesk") val usedeskChatConfiguration: UsedeskChatConfiguration? = null,
            @SerializedName("inapp") val inapp: ChatInapp? = null
        ) : Serializable {

            data class UsedeskChatConfiguration(
                @SerializedName("urlChat") val urlChat: String,
                @SerializedName("urlChatApi") val urlChatApi: String,
                @SerializedName("companyId") val companyId: String,
                @SerializedName("channelId") val channelId: String
            )

            data class ChatInapp(
                @SerializedName("enabled") val enabled: Boolean = false,
                @SerializedName("autoDismissTimer") val autoDismissTimer: Long? = null,
                @SerializedName("minAutoDismissTimer") val minAutoDismissTimer: Long? = null
            )
        }

        /**
         * Unlike the other flags, this one defaults to true, so an absent "enabled" key leaves the
         * feature on.
         */
        data class ClubsAddressesSettings(
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        data class CustomSplash(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("type") val type: String? = null
        )

        data class DefaultBetLimits(
            @SerializedName("minSingle") val minSingle: Double? = null,
            @SerializedName("max") val max: Double? = null
        )

        data class EuCup(
            @SerializedName("enabled") val isEnabled: Boolean = false
        )

        data class EventStatistics(
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("available_sources") val availableSources: List<Source> = emptyList()
        ) : Serializable {

            /**
             * No SerializedName here, so the JSON keys must be exactly "alias" and "url".
             */
            data class Source(
                val alias: String,
                val url: String
            )
        }
    }
}
