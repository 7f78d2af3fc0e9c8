/*
 * Carries one button's fields for Gson, which maps the snake_case JSON keys open_screen,
 * screen_object_id and screen_params onto the camelCase properties.
 */
package com.meldalor.service.data.dto

import com.google.gson.annotations.SerializedName

data class MindBoxButtonDTO(
    val text: String?,
    val url: String?,
    val uniqueKey: String,
    @SerializedName("open_screen")
    val openScreen : String?,
    @SerializedName("screen_object_id")
    val screenObjectId : String?,
    @SerializedName("screen_params")
    val screenParams : String? = null
)
