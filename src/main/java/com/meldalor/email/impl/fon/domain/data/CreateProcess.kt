/*
 * Form data for the createProcess request: the email, an optional confirmation URI, an optional
 * show-code flag and optional captcha JSON.
 */
package com.meldalor.email.impl.fon.domain.data

import com.meldalor.process.commons.domain.AbstractStateData
import com.google.gson.JsonObject

class CreateProcess(
        val email: String,
        val emailMessageConfirmationURI: String?,
        val emailMessageShowCode: Boolean?,
        val captcha: JsonObject?
) : AbstractStateData(null)
