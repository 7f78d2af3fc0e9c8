package com.meldalor.core.config.impl.fon.response

import com.google.gson.annotations.SerializedName
import com.meldalor.core.config.api.network.dto.ConfigDTO

/** The decrypted config file: the config sits under the top-level "config" key. */
data class ConfigResponse(
    @SerializedName("config")
    val config: ConfigDTO?
)
