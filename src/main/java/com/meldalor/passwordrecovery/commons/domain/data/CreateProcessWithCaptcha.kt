package com.meldalor.passwordrecovery.commons.domain.data

import com.meldalor.process.commons.domain.AbstractStateData

/** Starts a password recovery for a [phone] or an [email], with the image captcha's id and the customer's answer. */
class CreateProcessWithCaptcha(
    val phone: String?,
    val email: String?,
    val captchaId: String,
    val captchaInfo: String
) : AbstractStateData()
