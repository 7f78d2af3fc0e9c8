package com.meldalor.form.impl.fon.sdklegacy.model

/** What the amount field's description dialog shows: the description text and its optional button. */
data class DialogInfo(
    val description: String,
    val button: ButtonDTO?
)
