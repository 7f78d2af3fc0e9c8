package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson builds these classes. A class without a default for every field has no no-arg constructor,
 * so Gson skips the constructor and absent keys leave even non-null fields null.
 */
class ConfigDTO
(
    @SerializedName("features") val features: Features
) : Serializable {

    class Features
    (
        @SerializedName("app_review") private val feedback: Feedback,
        @SerializedName("all_page_footer") private val footer: Footer
    )
    {
        // Every field has a default, so Kotlin emits a no-arg constructor and a missing "enabled"
        // reads as true.
        data class Feedback
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        )

        data class Footer
        (
            @SerializedName("enabled") val isEnabled: Boolean,
            @SerializedName("type") val type: String?,
            @SerializedName("custom_footers") val customFooters: List<CustomFooter>?,
            @SerializedName("icons") val footerIcons: List<FooterIcons>?
        )

        {
            data class CustomFooter
            (
                @SerializedName("screen") val screen: String,
                @SerializedName("type") val type: String?
            )

            data class FooterIcons
            (
                @SerializedName("en") val en: String?,
                @SerializedName("el") val el: String?,
                @SerializedName("ru") val ru: String?
            )
        }

        data class FavoriteTeams
        (
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("teams") val teams: List<Team> = emptyList()
        ) {
            // Without @SerializedName, the JSON keys are the field names "id" and "name".
            data class Team
            (
                val id: Int,
                val name: String
            )
        }

        data class MeldalorStatistics
        (
            @SerializedName("enabled") val isEnabled: Boolean = false,
            @SerializedName("server_name") val serverName: String? = null
        )

        data class EventsSettings(
            @SerializedName("displayed_score") val displayedScore: DisplayedScore? = null
        ) {
            data class DisplayedScore(
                val sports: List<Int>? = null
            )
        }

        // No default here, so a missing "enabled" reads as false.
        data class HmsPush
        (
            @SerializedName("enabled") val isEnabled: Boolean
        )

        data class HelpCenterSettings
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        data class InAppMessagesSettings
        (
            @SerializedName("enabled") val isEnabled: Boolean = true
        ) : Serializable

        // The key is camelCase "maxStake", unlike the snake_case keys elsewhere.
        data class GoldBetSettings(
            @SerializedName("maxStake") val maxStake: Double? = null
        )
    }
}
