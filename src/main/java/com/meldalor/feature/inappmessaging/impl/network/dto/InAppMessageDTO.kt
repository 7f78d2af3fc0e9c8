/*
 * Gson target for one in-app message: each field's serialized name maps a JSON key to its
 * property, and viewFieldValues lands in InAppKeyValueDTO for typed field access.
 */
package com.meldalor.feature.inappmessaging.impl.network.dto

import com.google.gson.annotations.SerializedName

internal class InAppMessageDTO(
    val viewName: String,
    val id: String,
    @SerializedName("removed")
    val isRemoved: Boolean,
    @SerializedName("createTime")
    val createTimeMillis: Long,
    @SerializedName("isSystem")
    val isSystem: Boolean?,
    @SerializedName("shown")
    val isShown: Boolean,
    @SerializedName("read")
    val isRead: Boolean,
    @SerializedName("noAutoHide")
    val noAutoHide: Boolean?,
    @SerializedName("viewFieldValues")
    val keyValue: InAppKeyValueDTO
)
