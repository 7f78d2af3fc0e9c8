/*
 * Holds the reply to a player lookup, where every field is nullable and may be absent. Gson fills
 * matchCenterUrls from the JSON key mobileMcUrls, and logicErrorCode is compared against the
 * constants below.
 */
package com.meldalor.event.commons.network.query

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class GetPlayerResponse(
    val showOnStart: Boolean?,
    val fullscreenBlocked: Boolean?,
    val streamUrl: String?,
    val audioUrl: String?,
    val translationUrl: String?,
    val url: String?,
    val error: JsonElement?,
    val errorCode: Int?,
    val errorMessage: String?,
    val logicErrorCode: Int?,
    @SerializedName("mobileMcUrls")
    val matchCenterUrls: List<String>?,
    val mcHeightByWidth: Double?
) {
    /**
     * These are plain vals, not const, so Java callers reach them through the Companion getters.
     */
    companion object {
        val LOGIC_ERROR_UNKNOWN             = 0
        val LOGIC_ERROR_NOT_FOUND           = 1
        val LOGIC_ERROR_NOT_IMPLEMENTED     = 2
        val LOGIC_ERROR_GATEWAY             = 3
        val LOGIC_ERROR_GETTING_PLAYER      = 4
        val LOGIC_ERROR_GETTING_HASH        = 5
        val LOGIC_ERROR_AUTH                = 6
        val LOGIC_ERROR_BAD_REQUEST         = 7
        val LOGIC_ERROR_BACKOFFICE          = 8
        val LOGIC_ERROR_PLAYER              = 9
        val LOGIC_ERROR_GEOBLOCKED          = 10
        val LOGIC_ERROR_WRONG_TRANSLATION   = 11
        /**
         * This is the highest defined code; a logicErrorCode outside 0..12 matches none of these
         * constants.
         */
        val LOGIC_ERROR_PROVIDER_FAILED     = 12
    }
}
