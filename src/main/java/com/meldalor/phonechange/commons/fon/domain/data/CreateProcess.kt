/*
 * Form data for creating the process: a phone number, an optional sign key and optional captcha
 * JSON. @JvmOverloads lets Java callers leave out the trailing arguments.
 */
package com.meldalor.phonechange.commons.fon.domain.data

import com.meldalor.process.commons.domain.AbstractStateData
import com.google.gson.JsonObject

class CreateProcess @JvmOverloads constructor(
        val phoneNumber: String,
        signKey: String? = null,
        val captcha: JsonObject? = null
) : AbstractStateData(signKey)
