/*
 * Carries an optional captcha JSON object as state data for creating a process.
 */
package com.meldalor.passwordchange.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData
import com.google.gson.JsonObject

class CreateProcessWithCaptcha @JvmOverloads constructor(val captcha: JsonObject? = null) : AbstractStateData()
