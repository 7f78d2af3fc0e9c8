package com.meldalor.process.commons.domain.captcha

import android.graphics.Bitmap

/** An image captcha: its [id] goes with the answer, its [image] is shown to the customer. */
class Captcha(val id: String, val image: Bitmap)
