package com.meldalor.core.impl.fon.web.ui.view

import com.google.gson.annotations.SerializedName

/** A loyalty landing page's message to the app, such as "MSG_CLOSE_LAND". */
data class LoyaltyWebToApplicationMessage(@SerializedName("msg") val msg: String? = null)
