package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO: Serializable {

    /**
     * Each section stays null when its key is missing from the response.
     */
    @SerializedName("live_speed_coupons")
    val speedCupon: Boolean? = null
    @SerializedName("features")
    val features: Features? = null
    @SerializedName("payment_settings")
    val paymentSettings: PaymentSettings? = null
    @SerializedName("coefview")
    val stubSettings: StubSettings? = null
    @SerializedName("overtimeAlternativeSettings")
    val overtimeSettings: OvertimeSettings? = null

    /**
     * Features has no no-arg constructor, so Gson builds it without running the constructor; a
     * missing "tournaments" or "tote_v_3" key leaves that field null despite its non-null type.
     */
    class Features(
            @SerializedName("tournaments")
            val tournaments: Tournaments,
            @SerializedName("tote_v_3")
            val superexpress: Superexpress
    ) {
        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, and
         * keys absent from the JSON keep these defaults.
         */
        data class Tournaments(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("url")
                val url: String? = null,
                @SerializedName("info_url")
                val infoUrl: String? = null
        )

        data class Superexpress(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("toto_info_url")
                val superexpressInfoUrl: String? = null
        )

        data class WorldCup(
                @SerializedName("enabled")
                val isEnabled: Boolean = false
        )

        /**
         * Absent keys fall back to these defaults: support and tickets1 off, tickets2 on.
         */
        data class SupportSettings(
                @SerializedName("enabled")
                val isEnabled: Boolean = false,
                @SerializedName("tickets1enabled")
                val isTickets1Enabled: Boolean = false,
                @SerializedName("tickets2enabled")
                val isTickets2Enabled: Boolean = true,
                @SerializedName("templatesCacheTTLMinutes")
                val templatesCacheTTLMinutes: Int? = null
        ): Serializable

        data class TranslationTimeout(
                @SerializedName("enabled")
                val isEnabled: Boolean = true
        )
    }

    data class OvertimeSettings(
            @SerializedName("meldalor_overtime")
            val meldalorOvertime: MeldalorOvertime? = null,
            @SerializedName("events_kinds")
            val overtimeEventsKindIds: List<OvertimeEventsKindIds>? = null
    ) {
        data class MeldalorOvertime(
                @SerializedName("enabled")
                val isEnabled: Boolean? = null,
                @SerializedName("segment_ids")
                val segmentIds: List<Int>? = null
        )

        data class OvertimeEventsKindIds(
                @SerializedName("sport_name")
                val sportName: String? = null,
                @SerializedName("sport_id")
                val sportId: Int? = null,
                @SerializedName("events_kinds")
                val eventKindsIds: List<Int>? = null
        )
    }

    /**
     * "enabled" has no annotation, so Gson matches it by the field name itself.
     */
    data class Transfer(
            val enabled: Boolean,
            @SerializedName("app_download_link")
            val appDownloadLink: String
    ): Serializable
}
